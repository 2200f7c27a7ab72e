package app.dispatch;

/** A failure raised while dispatching. */
public class DispatchException extends RuntimeException {
}
