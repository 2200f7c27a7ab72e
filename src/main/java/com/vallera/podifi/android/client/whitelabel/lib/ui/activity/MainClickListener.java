/*
 * Handles clicks on the main activity's top dialog. Every click hides the dialog first. Then
 * caseIndex 0 calls onConfirm on the callback, and any other index calls onCancel.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;

public final class MainClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final WhiteLabelMainActivity activity;
    /**
     * This may be null, in which case a click only hides the dialog.
     */
    public final ActionCallback updateCallback;

    public MainClickListener(WhiteLabelMainActivity whiteLabelMainActivity, ActionCallback actionCallback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = whiteLabelMainActivity;
        this.updateCallback = actionCallback;
    }

    @Override
    public final void onClick(View v) {
        int caseIndex = this.caseIndex;
        ActionCallback actionCallback = this.updateCallback;
        WhiteLabelMainActivity whiteLabelMainActivity = this.activity;
        switch (caseIndex) {
            case 0:
                // Hiding comes before the callback, so the callback runs with the dialog already
                // gone.
                whiteLabelMainActivity.hideTopDialog();
                if (actionCallback != null) {
                    actionCallback.onConfirm();
                }
                break;
            default:
                whiteLabelMainActivity.hideTopDialog();
                if (actionCallback != null) {
                    actionCallback.onCancel();
                }
                break;
        }
    }
}
