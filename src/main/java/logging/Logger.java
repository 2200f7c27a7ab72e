package logging;

import timber.log.Timber;

/**
 * The app's logger: each call is handed on to Timber, which passes it to the trees planted at start.
 * Messages are format strings with their arguments; the calls that take a Throwable log it with the message.
 */
public final class Logger {

    /** The one logger, under the names its callers use. */
    public static final Logger TREE = new Logger();

    public static final Logger instance = TREE;

    private Logger() {
    }

    public void verbose(String message, Object... args) {
        Timber.v(message, args);
    }

    public void debug(String message, Object... args) {
        Timber.d(message, args);
    }

    public void d(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public void log(String message, Object... args) {
        Timber.d(message, args);
    }

    public void log(Throwable t, String message, Object... args) {
        Timber.d(t, message, args);
    }

    public void info(String message, Object... args) {
        Timber.i(message, args);
    }

    public void infoWithCause(Throwable t, String message, Object... args) {
        Timber.i(t, message, args);
    }

    public void warn(String message, Object... args) {
        Timber.w(message, args);
    }

    public void warn(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public void warnWithCause(Throwable t, String message, Object... args) {
        Timber.w(t, message, args);
    }

    public void logWarning(String message, Object... args) {
        Timber.w(message, args);
    }

    public void error(String message, Object... args) {
        Timber.e(message, args);
    }

    public void error(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public void errorWithCause(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public void logError(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public void logException(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }

    public void exception(Throwable t, String message, Object... args) {
        Timber.e(t, message, args);
    }
}
