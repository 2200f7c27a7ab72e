/*
 * Receives Animator callbacks for two animations picked by caseIndex. Case 0 only logs each stage
 * of the notification animation at debug level. Any other index reacts only when the animation
 * ends, by hiding the activity's top dialog card.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.animation.Animator;
import android.view.View;

import logging.AppLogger;

public final class NotificationAnimationListener implements Animator.AnimatorListener {
    public final int caseIndex;
    public final WhiteLabelMainActivity activity;

    public NotificationAnimationListener(WhiteLabelMainActivity whiteLabelMainActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = whiteLabelMainActivity;
    }

    @Override
    public final void onAnimationCancel(final Animator animation) {
        // Cancel, repeat and start just log in case 0 and do nothing for other indexes.
        switch (this.caseIndex) {
            case 0:
                AppLogger.logger.debug("Notification animation cancelled", new Object[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationEnd(final Animator animation) {
        switch (this.caseIndex) {
            case 0:
                AppLogger.logger.debug("Notification animation ended", new Object[0]);
                break;
            default:
                // GONE removes the card from layout as well as hiding it. Animator calls
                // onAnimationEnd after onAnimationCancel, so a cancelled animation also hides the
                // card.
                this.activity.getTopDialogCard().setVisibility(View.GONE);
                break;
        }
    }
    @Override
    public final void onAnimationRepeat(final Animator animation) {
        switch (this.caseIndex) {
            case 0:
                AppLogger.logger.debug("Notification animation repeated", new Object[0]);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onAnimationStart(final Animator animation) {
        switch (this.caseIndex) {
            case 0:
                AppLogger.logger.debug("Notification animation started", new Object[0]);
                break;
            default:
                break;
        }
    }
}
