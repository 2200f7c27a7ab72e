package events;

import actions.ActionClickListener;

/**
 * Single-method callback that receives the ActionClickListener tied to the event.
 */
public interface EventCallback {

    void onEvent(ActionClickListener listener);

}
