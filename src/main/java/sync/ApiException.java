package sync;

import response.ResponseError;

/**
 * A failed platform call: error holds the server's answer when there was one; sslError marks a
 * failed TLS handshake. With neither, the server could not be reached.
 */
public final class ApiException extends RuntimeException {
    public final ResponseError error;
    public final boolean sslError;

    public ApiException(final String message, final ResponseError error, final boolean sslError, final Throwable cause) {
        super(message, cause);
        this.error = error;
        this.sslError = sslError;
    }
}
