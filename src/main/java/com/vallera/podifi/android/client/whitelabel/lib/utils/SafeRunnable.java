package com.vallera.podifi.android.client.whitelabel.lib.utils;

import logging.AppLogger;

/**
 * SafeRunnable
 *
 * Runs a runnable posted to a CustomWrappingRecyclerView so that an exception thrown by it is
 * logged instead of crashing the UI thread. A null runnable does nothing.
 */
public final class SafeRunnable implements Runnable {
    public final Runnable action;

    public SafeRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action == null) {
            return;
        }
        try {
            action.run();
        } catch (Exception e) {
            AppLogger.logger.error(e, "Posted action failed");
        }
    }
}
