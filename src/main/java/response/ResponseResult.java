package response;

/**
 * A successful platform answer: its status and its parsed body (null without one).
 */
public final class ResponseResult {
    public final HttpResponseInfo httpResponse;
    public final Object body;

    public ResponseResult(final HttpResponseInfo httpResponse, final Object body) {
        this.httpResponse = httpResponse;
        this.body = body;
    }
}
