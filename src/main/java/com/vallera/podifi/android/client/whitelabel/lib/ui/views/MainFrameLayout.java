/*
 * Frame layout that guards touch dispatch to its children against exceptions.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import logging.AppLogger;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MainFrameLayout extends FrameLayout {

    public MainFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        try {
            return super.dispatchTouchEvent(event);
        } catch (Exception ex) {
            // Swallow the exception and treat the event as consumed.
            AppLogger.logger.warn("Ignoring exception raised when dispatching touch event", ex);
            // Any Exception from dispatching to the children is logged and the event reported as
            // consumed, so the exception does not propagate further up the dispatch chain.
            return true;
        }
    }
}
