package measurement;

import timber.log.Timber;

/**
 * Type of the DeferredTaskRunnable kind merged in from the analytics library's measurement service;
 * nothing in the app creates one. It holds only the members that kind uses.
 */
public final class MeasurementLogger {

    public final Channel verbose = new Channel();

    /** Verbose messages of the measurement service, handed to the app's log. */
    public static final class Channel {

        public void log(String message) {
            Timber.v(message);
        }

        public void logWithValue(Object value, String message) {
            Timber.v("%s: %s", message, value);
        }
    }
}
