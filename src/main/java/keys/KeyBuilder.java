package keys;

/**
 * Keys of the model bundlers.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    /**
     * The key of the index-th item of a list kept under a prefix, e.g. "o.tag" and 2 give "o.tag2".
     */
    public static String indexedKey(final String prefix, final int index) {
        return prefix + index;
    }
}
