package unnamed;

import com.google.android.gms.internal.measurement.zzabo;

/**
 * MessageFormatter provides convenience methods for working with formatted messages.
 */
public abstract class MessageFormatter {
    public static final String LINE_SEPARATOR;

    static {
        // Only "\n", "\r" or "\r\n" are accepted. Anything else, or a SecurityException, falls
        // back to "\n".
        String lineSeparator;
        try {
            lineSeparator = System.getProperty("line.separator");
            if (!lineSeparator.matches("\\n|\\r(?:\\n)?")) {
                lineSeparator = "\n";
            }
        } catch (SecurityException e) {
            lineSeparator = "\n";
        }
        LINE_SEPARATOR = lineSeparator;
    }

    /**
     * Appends formatString[lo, hi) to b, turning "%%" into "%" and "%n" into the line separator.
     */
    public static void appendFormatted(int lo, int hi, String formatString, StringBuilder b) {
        int index = lo;
        for (int i = lo; i < hi; i++) {
            // A '%' at hi-1 is copied literally. Example: "a%%b%n" over [0,6) gives "a%b" plus the
            // separator.
            if ((formatString.charAt(i) == '%') && (i + 1 != hi)) {
                switch (formatString.charAt(i + 1)) {
                    case '%':
                        // Copies up to and including the first '%' and skips the second.
                        b.append(formatString, index, i + 1);
                        index = i + 2;
                        i = i + 1;
                        break;
                    case 'n':
                        b.append(formatString, index, i);
                        b.append(LINE_SEPARATOR);
                        index = i + 2;
                        i = i + 1;
                        break;
                    // Other specifiers stay in place and are copied with the surrounding text.
                    default:
                        break;
                }
            }
        }
        if (index < hi) {
            b.append(formatString, index, hi);
        }
    }

    /**
     * @param start The starting index into the format.
     * @param format The message format.
     * @return The index of the first '%' that starts neither "%%" nor "%n", or -1 if there is none.
     */
    public static int findSpecifier(int start, String format) {
        for (int i = start; i < format.length(); i++) {
            if (format.charAt(i) == '%') {
                // A '%' as the last character throws zzabo.
                if (i + 1 >= format.length()) {
                    throw new zzabo(
                            zzabo.c(i, -1, "trailing unquoted '%' character", format));
                }
                char nextChar = format.charAt(i + 1);
                if (nextChar != '%' && nextChar != 'n') {
                    return i;
                }
                // Skips the escaped character, so the second '%' of "%%" is not read as a new
                // specifier.
                i++;
            }
        }
        return -1;
    }
}
