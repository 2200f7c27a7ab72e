package checks;

/**
 * Failure helper of the MultiAnimatorListener kinds that must never start: it throws for the
 * target they were given.
 */
public final class KeyBuilder {

    private KeyBuilder() {
    }

    public static void fail(Object target) {
        throw new IllegalStateException("Unexpected animation for " + target);
    }
}
