/*
 * Fixed character matchers chosen by kind: 0 matches every char, 1 matches ASCII, 2 matches ISO
 * control characters, and any other kind matches none. negate maps any and none onto each other.
 */
package unnamed;

public final class CharMatcherPreset extends FastCharMatcher {
    public static final CharMatcherPreset ANY = new CharMatcherPreset(0, "CharMatcher.any()");
    public static final CharMatcherPreset ASCII = new CharMatcherPreset(1, "CharMatcher.ascii()");
    public static final CharMatcherPreset JAVA_ISO_CONTROL = new CharMatcherPreset(2, "CharMatcher.javaIsoControl()");
    public static final CharMatcherPreset NONE = new CharMatcherPreset(3, "CharMatcher.none()");

    public final int kind;
    public final String description;

    public CharMatcherPreset(int kind, String description) {
        this.kind = kind;
        this.description = description;
    }

    @Override
    public final boolean matches(char c) {
        switch (kind) {
        case 0:
            return true;
        case 1:
            // char is unsigned, so only the upper bound of 127 is needed.
            return c <= 127;
        case 2:
            // There are two ranges, 0 to 31 and 127 to 159; for example 133 matches and 160 does
            // not.
            return (c <= 31) || (c >= 127 && c <= 159);
        default:
            return false;
        }
    }

    @Override
    public CharMatcher negate() {
        if (kind == 0) {
            return NONE;
        }
        if (kind == 3) {
            return ANY;
        }
        // ASCII and ISO control have no preset inverse, so their negation comes from the base
        // class.
        return super.negate();
    }

    @Override
    public final String toString() {
        return description;
    }
}
