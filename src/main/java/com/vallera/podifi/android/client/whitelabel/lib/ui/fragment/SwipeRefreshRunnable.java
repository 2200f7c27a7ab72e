/*
 * Starts or stops a BaseFragment's swipe-refresh indicator as a Runnable: action 0 starts it and
 * any other code stops it. Each path keeps the layout's enabled state and the fragment's
 * refreshing flag in step with the spinner. Nothing happens if the fragment has no layout.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.CustomSwipeRefreshLayout;

import logging.AppLogger;

public final class SwipeRefreshRunnable implements Runnable {
    public final int action;
    public final BaseFragment fragment;

    public SwipeRefreshRunnable(BaseFragment baseFragment, int i) {
        this.action = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                CustomSwipeRefreshLayout swipeRefreshLayout = this.fragment.getSwipeRefreshLayout();
                if (swipeRefreshLayout != null) {
                    // The layout is re-enabled before refreshing is turned on, because the stop
                    // path leaves it disabled.
                    if (!swipeRefreshLayout.isEnabled()) {
                        swipeRefreshLayout.setEnabled(true);
                    }
                    swipeRefreshLayout.setRefreshing(true);
                    this.fragment.setRefreshingFlag(true);
                    AppLogger.logger.info("Swipe refresh layout refreshing is TRUE", new Object[0]);
                    return;
                }
                return;
            default:
                CustomSwipeRefreshLayout swipeRefreshLayout2 = this.fragment.getSwipeRefreshLayout();
                if (swipeRefreshLayout2 != null) {
                    swipeRefreshLayout2.setRefreshing(false);
                    AppLogger.logger.info("Swipe refresh layout refreshing is FALSE", new Object[0]);
                    // A disabled SwipeRefreshLayout ignores pull gestures, so the user cannot pull
                    // to refresh again until a start call enables it.
                    swipeRefreshLayout2.setEnabled(false);
                    this.fragment.setRefreshingFlag(false);
                    return;
                }
                return;
        }
    }
}
