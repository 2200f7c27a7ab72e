package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import logging.AppLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class ExpandableHeightGridView extends GridView {
    public boolean expanded = false;
    public boolean touchEventsDisabled = false;

    public ExpandableHeightGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.expanded) {
            // (1 << 24) - 1 = 16,777,215, the largest size a measured dimension can hold. AT_MOST
            // with it measures every row instead of limiting the grid to the parent's height.
            super.onMeasure(widthMeasureSpec,
                    View.MeasureSpec.makeMeasureSpec(
                            (1 << 24) - 1,
                            View.MeasureSpec.AT_MOST));

            ViewGroup.LayoutParams params = getLayoutParams();
            // Writes the full height into the layout params so later passes keep it. This needs
            // the view to have a parent's layout params.
            params.height = getMeasuredHeight();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
        if (touchEventsDisabled) {
            // Lets the parent intercept, and returns false so the event goes back up unhandled.
            requestDisallowInterceptTouchEvent(false);

            return false;
        } else {
            AppLogger.logger.debug("onTouchEvent:" + ev);
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Whether the grid is meant to be expanded or not.
     *
     * @param expanded true to measure the grid at the full height of its content
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * When true, the grid ignores touch events and lets its parent intercept them
     *
     * @param disabled true to ignore touch events
     */
    public void setDisableTouchEvents(boolean disabled) {
        this.touchEventsDisabled = disabled;
    }
}
