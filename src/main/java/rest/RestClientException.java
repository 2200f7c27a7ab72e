package rest;

/**
 * A platform call that could not be made or read.
 */
public class RestClientException extends RuntimeException {
    public RestClientException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
