package response;

import sync.ResponseStatus;

/**
 * Status, error code and message of one HTTP answer.
 */
public final class HttpResponseInfo implements ResponseError {
    public final ResponseStatus status;
    public final int statusCode;
    public final String code;
    public final String message;

    public HttpResponseInfo(final int statusCode, final String code, final String message) {
        this.statusCode = statusCode;
        this.status = ResponseStatus.fromCode(statusCode);
        this.code = code;
        this.message = message;
    }

    @Override
    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "HttpResponseInfo{status=" + statusCode + ", code=" + code + ", message=" + message + "}";
    }
}
