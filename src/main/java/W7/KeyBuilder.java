package W7;

/**
 * Text helper of the SDK's messages: starts a message's toString with its class name and the
 * label of the first value.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    /**
     * Appends the simple name of the class and the label, e.g. "LogoutConsumerMessage type: ".
     */
    public static StringBuilder appendHeader(final Class<?> type, final StringBuilder sb, final String label) {
        return sb.append(type.getSimpleName()).append(label);
    }
}
