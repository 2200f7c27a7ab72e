package app.dispatch;

/** Handles a dispatch failure. */
public interface FailureHandler {
    Object rethrow(DispatchException failure);
}
