package unnamed;

/** Small string builders for cache keys, table names and messages. */
public final class KeyFormatter {
    private KeyFormatter() {
    }

    /** prefix + id, e.g. join("s_", 12) = "s_12", join("table_", 3) = "table_3". */
    public static String join(String prefix, long id) {
        return prefix + id;
    }

    /** A builder holding first then second. */
    public static StringBuilder builderOf(String first, String second) {
        return new StringBuilder(first).append(second);
    }

    /** Appends the value and the suffix to the builder and returns the text. */
    public static String build(StringBuilder sb, long value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }

    /** Appends every part to the builder and returns the text. */
    public static String appendAll(StringBuilder sb, String... parts) {
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
