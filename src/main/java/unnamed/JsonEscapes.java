package unnamed;

/**
 * JSON escape tables indexed by char value, up to backslash (92). Characters above that have no
 * entry.
 */
public abstract class JsonEscapes {

    public static final String[] ESCAPES;
    public static final byte[] ESCAPE_FLAGS;

    static {
        final int LAST_REGULAR_ESCAPE = '\\';
        ESCAPES = new String[LAST_REGULAR_ESCAPE + 1];
        for (int c = 0; c < 32; c++) {
            String escape = "\\u" + toHexDigit(c >> 12) +
                                        toHexDigit(c >>  8) +
                                        toHexDigit(c >>  4) +
                                        toHexDigit(c);
            ESCAPES[c] = escape;
        }
        ESCAPES['"' ] = "\\\"";
        ESCAPES['\\'] = "\\\\";
        ESCAPES['\t'] = "\\t";
        ESCAPES['\b'] = "\\b";
        ESCAPES['\n'] = "\\n";
        ESCAPES['\r'] = "\\r";
        ESCAPES['\f'] = "\\f";

        ESCAPE_FLAGS = new byte[LAST_REGULAR_ESCAPE + 1];
        // Mark all control characters with 1; those with short escapes are overwritten below
        for (int i = 0; i < 32; i++) {
            ESCAPE_FLAGS[i] = 1;
        }
        // Mark those that have short escapes (in ESCAPES)
        ESCAPE_FLAGS['"' ] = '"';
        ESCAPE_FLAGS['\\'] = '\\';
        ESCAPE_FLAGS['\t'] = 't';
        ESCAPE_FLAGS['\b'] = 'b';
        ESCAPE_FLAGS['\n'] = 'n';
        ESCAPE_FLAGS['\r'] = 'r';
        ESCAPE_FLAGS['\f'] = 'f';
    }

    public static final char toHexDigit(int i) {
        int digit = i & 15;
        // Lowercase hex: digit 10 gives 87 + 10 = 'a'.
        return (char) (digit < 10 ? 48 + digit : 87 + digit);
    }

}
