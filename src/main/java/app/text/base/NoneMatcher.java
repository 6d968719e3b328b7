/*
 * Char matcher whose matches returns false for every character, shared through INSTANCE.
 */
package app.text.base;

public final class NoneMatcher extends AbstractCharMatcher {
    public static final NoneMatcher INSTANCE = new NoneMatcher();

    public NoneMatcher() {
    }

    @Override
    public final boolean matches(char c) {
        return false;
    }

    @Override
    public final String toString() {
        return "CharMatcher.none()";
    }
}
