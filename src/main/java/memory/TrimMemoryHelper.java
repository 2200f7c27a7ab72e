package memory;

/**
 * Holder the main activity creates with its kind; the activity logs memory trims itself in
 * onTrimMemory, and nothing reads this holder beyond its kind.
 */
public final class TrimMemoryHelper {

    public final int kind;

    public TrimMemoryHelper(int kind) {
        this.kind = kind;
    }
}
