package lang;

/**
 * Joins message parts with numbers, for exception texts.
 */
public final class KeyBuilder {
    private KeyBuilder() {
    }

    public static String build(String prefix, int value) {
        return prefix + value;
    }

    /**
     * Leaves the builder open so that callers can append more parts.
     */
    public static StringBuilder buildVerbose(String part1, int value1, String part2, int value2, String part3) {
        StringBuilder sb = new StringBuilder(part1);
        sb.append(value1);
        sb.append(part2);
        sb.append(value2);
        sb.append(part3);
        return sb;
    }
}
