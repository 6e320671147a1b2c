package unnamed;

public abstract class CharMatcher implements CharFilter {
    public abstract boolean matches(char c);

    public CharMatcher negate() {
        return new CompoundMatcher(this);
    }

    // Formats a char as a "\\uXXXX" escape.
    public static String a(char c) {
        char[] buffer = new char[]{'\\', 'u', '\u0000', '\u0000', '\u0000', '\u0000'};
        for (int i = 0; i < 4; i++) {
            buffer[5 - i] = "0123456789ABCDEF".charAt(c & 15);
            c >>= 4;
        }
        return String.copyValueOf(buffer);
    }

    public static CharMatcher b(String str) {
        int length = str.length();
        switch (length) {
            case 0:
                return NoneMatcher.NONE;
            case 1:
                return new SingleCharMatcher(str.charAt(0), 0);
            case 2:
                char x1 = str.charAt(0);
                char x2 = str.charAt(1);
                return new EitherCharMatcher(x1, x2);
            default:
                return new CompoundMatcher(str);
        }
    }
}
