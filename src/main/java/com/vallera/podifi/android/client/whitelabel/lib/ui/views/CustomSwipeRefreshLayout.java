/*
 * Swipe-to-refresh layout that lets a host fragment veto touch interception. setListener stores
 * the listener weakly, and onInterceptTouchEvent intercepts only if that listener, as a
 * BaseFragment, accepts the event and SwipeRefreshLayout's own logic also wants it. A missing
 * listener, a collected reference or a thrown exception each fall back to the default
 * interception. Layout passes that throw IllegalStateException are logged and skipped.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import logging.AppLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import contracts.SwipeListener;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.FragmentRef;

import java.lang.ref.WeakReference;

public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * Held weakly so this layout does not keep the listener alive. Once it is collected,
     * interception falls back to the SwipeRefreshLayout default.
     */
    public WeakReference<SwipeListener> listenerRef;

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void disableChildrenDrawingOrder() {
        setChildrenDrawingOrderEnabled(false);
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // No listener has been set yet, so the default SwipeRefreshLayout decision applies.
        if (this.listenerRef == null) {
            AppLogger.logger.info("Listener ref is null!");
            return super.onInterceptTouchEvent(event);
        } else {
            // Delegate to the fragment
            SwipeListener listener = this.listenerRef.get();

            boolean intercept;
            if (listener != null) {
                try {
                    AppLogger.logger.info("Starting to process as swipe event now ... ");
                    // Throws ClassCastException if the listener is not a BaseFragment, which the
                    // catch below turns into the default decision.
                    BaseFragment fragmentListener = (BaseFragment) listener;
                    int flag = BaseFragment.DEFAULT_FLAG;
                    boolean process = fragmentListener.onInterceptSwipeEvent(event);
                    AppLogger.logger.info("onProcessAsSwipeEvent: %s", process);
                    AppLogger.logger.info("Process as swipe event:%s", process);
                    // Intercepts only when the host agrees and SwipeRefreshLayout also wants the event. A
                    // host refusal always leaves the event to the children.
                    if (process) {
                        // If the listener wants the event, let the SwipeRefreshLayout decide as well.
                        intercept = super.onInterceptTouchEvent(event);
                    } else {
                        intercept = false;
                    }
                } catch (Exception e) {
                    AppLogger.logger.error(e, "Exception when intercepting touch event in custom swipe refresh layout");
                    // Covers both the cast and any exception from the fragment's own callback.
                    return super.onInterceptTouchEvent(event);
                }
            } else {
                AppLogger.logger.info("Listener is null, not processing as swipe event!");
                return super.onInterceptTouchEvent(event);
            }
            return intercept;
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        try {
            super.onLayout(changed, left, top, right, bottom);
        } catch (IllegalStateException ex) {
            // The exception is logged and not rethrown, so the layout pass simply ends here.
            AppLogger.logger.error(ex, "Illegal state when calling supper onLayout");
        }
    }

    /**
     * Replaces any previous listener; passing null stores a reference to null, which later takes
     * the listener-is-null default path.
     */
    public void setListener(SwipeListener listener) {
        this.listenerRef = new WeakReference<>(listener);
    }
}
