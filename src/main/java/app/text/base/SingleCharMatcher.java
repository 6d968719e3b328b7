package app.text.base;

public final class SingleCharMatcher extends AbstractCharMatcher {
    public final char character;

    public SingleCharMatcher(char c) {
        this.character = c;
    }

    @Override
    public final boolean matches(char c) {
        return c == this.character;
    }

    @Override
    public final String toString() {
        char[] digits = new char[6];
        digits[0] = '\\';
        digits[1] = 'u';
        digits[2] = 0;
        digits[3] = 0;
        digits[4] = 0;
        digits[5] = 0;
        char c = this.character;
        for (int i = 0; i < 4; i++) {
            digits[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c = (char) (c >> 4);
        }
        return "CharMatcher.is('" + String.copyValueOf(digits) + "')";
    }
}
