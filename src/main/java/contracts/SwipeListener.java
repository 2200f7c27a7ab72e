package contracts;

import android.view.MotionEvent;

/**
 * Asked by CustomSwipeRefreshLayout whether a touch may start a swipe refresh.
 */
public interface SwipeListener {

    boolean onInterceptSwipeEvent(MotionEvent event);
}
