/*
 * Implements ActionCallback so that onConfirm does nothing and onCancel performs the action chosen
 * by kind, reading target as the main activity or as a Runnable depending on that kind.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Intent;
import android.net.Uri;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import logging.AppLogger;

public final class ClickAction implements ActionCallback {
    // Selects the action: 0 opens the app's settings page, otherwise the target is run.
    public final int kind;
    public final Object target;

    @Override // com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback
    public void onConfirm() {
    }

    public ClickAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback
    public final void onCancel() {
        switch (this.kind) {
            case 0:
                // Builds an intent for the system's application-details settings screen, addressed
                // with a "package:" URI of the activity's own package name, and starts it from
                // that activity.
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.addCategory("android.intent.category.DEFAULT");
                WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity) this.target;
                intent.setData(Uri.parse("package:" + whiteLabelMainActivity.getPackageName()));
                whiteLabelMainActivity.startActivity(intent);
                return;
            default:
                // A Runnable that throws, or a target that is not a Runnable, is caught and logged
                // so that this branch does not throw; case 0 has no such guard.
                try {
                    ((Runnable) this.target).run();
                    return;
                } catch (Exception e) {
                    AppLogger.log.d(e, "Exception when calling on right button clicked", new Object[0]);
                    return;
                }
        }
    }
}
