/*
 * Stops carousel auto-scroll for good on the first touch by sending DISABLE and clearing the
 * controller's handler, so later touches do nothing; returning false lets the touch still reach
 * the view.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

public final class CarouselTouchListener implements View.OnTouchListener {
    public final HeroCarouselController controller;

    public CarouselTouchListener(final HeroCarouselController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        Handler handler = controller.autoScrollHandler;
        if (handler != null) {
            // the user has touched the carousel, so stop auto scrolling
            handler.sendEmptyMessage(CarouselHandler.DISABLE);
            controller.autoScrollHandler = null;
        }
        return false;
    }
}
