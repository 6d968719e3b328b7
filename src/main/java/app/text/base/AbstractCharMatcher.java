/*
 * Lets a char test serve as a Guava Predicate: apply unboxes a Character and calls matches, which
 * subclasses implement.
 */
package app.text.base;

import com.google.common.base.Predicate;

public abstract class AbstractCharMatcher implements Predicate {
    @Override
    public final boolean apply(Object obj) {
        return matches(((Character) obj).charValue());
    }

    public abstract boolean matches(char c);
}
