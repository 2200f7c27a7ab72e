package contracts;

/**
 * Lifecycle state of a map view, as its owner last drove it.
 */
public enum MapState {
    UNKNOWN,
    RESUMED,
    PAUSED,
    DESTROYED
}
