package lifecycle;

/**
 * Counts the app's runs for the SDK.
 */
public interface LifecycleTracker {
    long getRunCount();
}
