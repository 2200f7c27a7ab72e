/*
 * Maps the numeric method codes that callers pass to HTTP verbs, and back.
 */
package requests;

/**
 * The HTTP methods of platform calls, by the numbers the commands pass.
 */
public enum RequestMethods {
    GET(1), POST(2), PUT(3), DELETE(4);

    public final int value;

    RequestMethods(final int value) {
        this.value = value;
    }

    /**
     * Linear scan of the four constants. Example: 2 gives POST, while 0 or 5 throws
     * IllegalArgumentException.
     */
    public static RequestMethods fromValue(final int value) {
        for (final RequestMethods method : values()) {
            if (method.value == value) {
                return method;
            }
        }
        throw new IllegalArgumentException("Unknown request method: " + value);
    }

    public static int toCode(final RequestMethods method) {
        return method.value;
    }
}
