package response;

/**
 * The error part of a platform answer.
 */
public interface ResponseError {
    String getMessage();
}
