package logging;

/**
 * Entry point of the app's logging: hands out the one {@link Logger} (which passes every call on to Timber)
 * under the names its callers use, and logs directly through its static methods.
 */
public final class AppLogger {

    public static final Logger logger = Logger.TREE;

    public static final Logger log = logger;

    public static final Logger tree = logger;

    public static final Logger instance = logger;

    public static final Logger LOG = logger;

    public static final Logger INSTANCE = logger;

    private AppLogger() {
    }

    public static void debug(String message, Object... args) {
        logger.debug(message, args);
    }

    public static void info(String message, Object... args) {
        logger.info(message, args);
    }

    public static void warn(String message, Object... args) {
        logger.warn(message, args);
    }

    public static void warn(Throwable t, String message, Object... args) {
        logger.warn(t, message, args);
    }

    public static void error(Throwable t, String message, Object... args) {
        logger.error(t, message, args);
    }
}
