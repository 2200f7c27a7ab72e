package app.util;

/**
 * Ends a toString text: the last value and the closing character.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    public static String append(StringBuilder sb, String value, char end) {
        sb.append(value);
        sb.append(end);
        return sb.toString();
    }
}
