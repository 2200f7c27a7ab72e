package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;

/**
 * A task posted on the main activity's view. Case 1 tells the user that the account was deleted:
 * the deletion logs out and sets the delete-dialog flag, and the home screen shows this once.
 */
public final class MainActivityRunnable implements Runnable {
    public final WhiteLabelMainActivity activity;
    public final int caseIndex;

    public MainActivityRunnable(WhiteLabelMainActivity whiteLabelMainActivity, int caseIndex) {
        this.activity = whiteLabelMainActivity;
        this.caseIndex = caseIndex;
    }

    @Override
    public final void run() {
        if (this.caseIndex == 1) {
            String message = AppUtils.getThemeString(this.activity, R.string.delete_account_done_message);
            String okButton = AppUtils.getThemeString(this.activity, R.string.ok_btn);
            this.activity.navigator.showAlert(null, message, okButton);
        }
    }
}
