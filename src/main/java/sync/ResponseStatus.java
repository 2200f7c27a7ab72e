/*
 * Maps raw HTTP status codes to named constants, with a fallback for codes that are not listed.
 */
package sync;

/**
 * HTTP status of a platform answer.
 */
public enum ResponseStatus {
    OK(200), CREATED(201), NO_CONTENT(204), BAD_REQUEST(400), UNAUTHORIZED(401), FORBIDDEN(403),
    NOT_FOUND(404), CONFLICT(409), SERVER_ERROR(500), OTHER(-1);

    public final int code;

    ResponseStatus(final int code) {
        this.code = code;
    }

    public static ResponseStatus fromCode(final int code) {
        for (final ResponseStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        // Unlisted codes fall back by range: 202 is a 2xx code and becomes OK, while 302 or 418
        // become OTHER.
        return code >= 200 && code < 300 ? OK : OTHER;
    }
}
