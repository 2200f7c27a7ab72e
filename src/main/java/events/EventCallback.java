package events;

/**
 * Single-method callback that receives the receiver tied to the event (the crash reporter's
 * breadcrumb receiver, which the build doesn't hold).
 */
public interface EventCallback {

    void onEvent(Object listener);

}
