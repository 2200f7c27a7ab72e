package events;

import crashlog.BreadcrumbReceiver;

/**
 * Single-method callback that receives the BreadcrumbReceiver tied to the event.
 */
public interface EventCallback {

    void onEvent(BreadcrumbReceiver listener);

}
