package scheduling;

/**
 * Retry delays for one delivery priority: the base delay of the first retry and the most any
 * retry waits, in milliseconds.
 */
public final class PriorityDelays {
    public final long baseDelay;
    public final long maxDelay;

    public PriorityDelays(long baseDelay, long maxDelay) {
        this.baseDelay = baseDelay;
        this.maxDelay = maxDelay;
    }
}
