/*
 * RecyclerView whose scrolling can be switched off through scrollEnabled, while taps and other
 * non-move events still reach it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ConfigurableScrollRecyclerView extends RecyclerView {

    // Flag to enable/disable scrolling
    public boolean scrollEnabled = true;

    public ConfigurableScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAccessibilityDelegate(new View.AccessibilityDelegate());
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        // With scrolling disabled, ACTION_MOVE events are reported as consumed and never
        // dispatched, so no scroll starts. Every other event, and every event while enabled, is
        // dispatched normally.
        return event.getAction() == MotionEvent.ACTION_MOVE && !scrollEnabled || super.dispatchTouchEvent(event);
    }

}
