package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import logging.AppLogger;
import snack.SnackMessage;
import text.ServiceHolder;

/**
 * Runs on the snack queue's single thread: shows one snack message on the UI thread and waits
 * until it is dismissed, so that queued messages are shown one after another and none hides
 * another. A message that is never dismissed holds the queue for at most MAX_WAIT_SECONDS.
 */
public final class SnackRunnable implements Runnable {
    private static final long MAX_WAIT_SECONDS = 15;

    public final int kind;
    public final ServiceHolder queue;
    public final SnackMessage snack;

    public SnackRunnable(int kind, ServiceHolder queue, SnackMessage snack) {
        this.kind = kind;
        this.queue = queue;
        this.snack = snack;
    }

    @Override
    public void run() {
        final CountDownLatch dismissed = new CountDownLatch(1);
        snack.snackbar.addCallback(new BaseTransientBottomBar.BaseCallback<Snackbar>() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                dismissed.countDown();
            }
        });
        UiUtils.runOnUiThread(snack.snackbar::show);
        try {
            dismissed.await(MAX_WAIT_SECONDS, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        AppLogger.logger.debug("Snack done: %s", snack);
    }
}
