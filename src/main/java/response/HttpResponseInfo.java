/*
 * Holds one HTTP answer: its raw code, the status mapped from that code, the server's error code
 * and message, and the raw body.
 */
package response;

import sync.ResponseStatus;

/**
 * Status, error code, message and body of one HTTP answer.
 */
public final class HttpResponseInfo implements ResponseError {
    public final ResponseStatus status;
    public final int statusCode;
    public final String code;
    public final String message;
    public final byte[] body;

    public HttpResponseInfo(final int statusCode, final String code, final String message, final byte[] body) {
        this.statusCode = statusCode;
        this.body = body;
        // Derived from the numeric code through ResponseStatus.fromCode, so status and statusCode
        // always agree.
        this.status = ResponseStatus.fromCode(statusCode);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public byte[] getBody() {
        // Returns the stored array itself, so changes made through it show in this object.
        return body;
    }

    @Override
    public String toString() {
        // Prints the numeric code rather than the mapped status, and leaves out the body.
        return "HttpResponseInfo{status=" + statusCode + ", code=" + code + ", message=" + message + "}";
    }
}
