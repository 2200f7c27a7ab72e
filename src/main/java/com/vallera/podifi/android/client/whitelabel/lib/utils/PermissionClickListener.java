/*
 * Click handler whose action code, fixed at construction, selects one of two paths. One opens the
 * system location settings. The other requests the Bluetooth connect permission through the host
 * activity's result registry, passing PermissionRequestCallbacks as the callback. Both paths
 * assume the b_2 controller's activity is a WhiteLabelMainActivity, and the casts throw otherwise.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.media.b_2;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

public final class PermissionClickListener implements View.OnClickListener {
    public final int action;
    public final b_2 controller;

    public PermissionClickListener(b_2 permissionController, int action) {
        this.action = action;
        this.controller = permissionController;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        b_2 permissionController = this.controller;
        // action 0 opens the location settings, any other value requests the Bluetooth permission
        switch (i) {
            case 0:
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // FLAG_ACTIVITY_NO_HISTORY
                intent.addFlags(1073741824);
                Context context = (WhiteLabelMainActivity) (ActivityHost) permissionController.activity;
                context.startActivity(intent);
                return;
            default:
                ActivityHost activity = (ActivityHost) permissionController.activity;
                // A fresh callbacks object is made on each click and carries the same controller,
                // so its follow-up requests go through the same activity.
                PermissionRequestCallbacks callbacks = new PermissionRequestCallbacks(permissionController);
                PermissionHelper.requestPermissions(((WhiteLabelMainActivity) activity).getActivityResultRegistry(), callbacks,
                        "android.permission.BLUETOOTH_CONNECT");
                return;
        }
    }
}
