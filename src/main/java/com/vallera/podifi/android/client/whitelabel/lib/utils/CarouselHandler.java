/*
 * Drives the hero carousel's auto-scroll as a message loop on the creating thread's Looper.
 * MSG_NEXT starts the loop unless one is already running. Each MSG_SCROLL advances the
 * controller's ViewPager2 by one page, wrapping at the end, and schedules the next after
 * delayMillis. RESET stops the loop but lets a later MSG_NEXT restart it; DISABLE also clears
 * active, which nothing here sets back.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.viewpager2.widget.ViewPager2;

import java.lang.ref.WeakReference;

import logging.AppLogger;

/**
 * Handler to handle events related to hero carousel and auto scrolling.
 */
public final class CarouselHandler extends Handler {
    /**
     * True while a scroll loop is scheduled, so a second MSG_NEXT is ignored and loops never
     * stack.
     */
    public boolean busy;
    public boolean active;
    public final WeakReference<HeroCarouselController> controllerRef;
    public final int delayMillis;

    static final int MSG_NEXT = 0;
    static final int MSG_SCROLL = 1;
    static final int DISABLE = 2;
    static final int RESET = 3;

    public CarouselHandler(final HeroCarouselController controller) {
        // Must be constructed on a thread that has a Looper. The controller must be non-null here,
        // since its delay is read at once.
        super(Looper.myLooper());
        this.controllerRef = new WeakReference<>(controller);
        this.delayMillis = this.controllerRef.get().delayMillis;
        this.busy = false;
        this.active = true;
    }

    @Override
    public final void handleMessage(final Message m) {
        HeroCarouselController controller = controllerRef.get();
        if (m.what == DISABLE) {
            busy = false;
            removeCallbacksAndMessages(null);
            active = false;
        } else if (m.what == RESET) {
            busy = false;
            removeCallbacksAndMessages(null);
        } else if (m.what == MSG_NEXT && busy) {
            // ignore, we are already doing auto scrolling
        } else {
            busy = true;
            final int delay = delayMillis;
            if (m.what == MSG_NEXT) {
                if (active) {
                    sendEmptyMessageDelayed(MSG_SCROLL, delay);
                }
            } else if (m.what == MSG_SCROLL) {
                if (controller != null) {
                    if (active) {
                        AppLogger.logger.info("Scrolling to next hero image now");
                        ViewPager2 viewPager = controller.viewPager;
                        if (viewPager.getAdapter() != null
                                && viewPager.getAdapter().getItemCount() != 0) {
                            // Wraps to the first page: with 3 items lastIndex is 2, so page 2 goes
                            // to 0 and page 1 goes to 2.
                            int lastIndex = (viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getItemCount()) - 1;
                            if (controller.currentPage == lastIndex) {
                                controller.currentPage = 0;
                            } else {
                                controller.currentPage = controller.currentPage + 1;
                            }
                            viewPager.setCurrentItem(controller.currentPage, true);
                        }
                        sendEmptyMessageDelayed(MSG_SCROLL, delay);
                    }
                } else {
                    // The controller was collected, so the loop ends and busy is cleared without
                    // rescheduling.
                    busy = false;
                }
            }
        }
    }
}
