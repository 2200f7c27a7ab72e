/*
 * Routes an alert dialog's button clicks by kind: kinds 0 and 1 forward to the callback taken from
 * an AlertDialogFragment's activityRef as cancel and confirm. Any other kind cancels the dialog
 * and finishes a RateAppActivity.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.DialogInterface;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.urbanairship.actions.RateAppActivity;

public final class AlertClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    /**
     * Cast to AlertDialogFragment for kinds 0 and 1 and to RateAppActivity otherwise, so the kind
     * and the target's type must match.
     */
    public final Object target;

    public AlertClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        ActionCallback actionCallback;
        switch (this.kind) {
            case 0:
                actionCallback = (ActionCallback) ((AlertDialogFragment) this.target).activityRef.get();
                // get() may yield null, and then the click does nothing.
                if (actionCallback != null) {
                    actionCallback.onCancel();
                    return;
                }
                return;
            case 1:
                actionCallback = (ActionCallback) ((AlertDialogFragment) this.target).activityRef.get();
                if (actionCallback != null) {
                    actionCallback.onConfirm();
                    return;
                }
                return;
            default:
                dialogInterface.cancel();
                ((RateAppActivity) this.target).finish();
                return;
        }
    }
}
