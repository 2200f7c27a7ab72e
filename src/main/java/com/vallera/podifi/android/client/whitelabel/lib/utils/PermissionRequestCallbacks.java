/*
 * Follow-up steps in a permission flow, all run against the b_2 controller's activity, which must
 * be a WhiteLabelMainActivity. onRefresh asks for background location access. setActive launches
 * the system prompt to enable Bluetooth when given true and does nothing when given false.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Intent;
import android.support.v4.media.b_2;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ActivityHost;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import androidx.activity.result.contract.ActivityResultContracts;
import results.InsetsListener;
import results.PermissionCallback;

import java.util.UUID;

public final class PermissionRequestCallbacks implements SimpleCallback, BooleanCallback {
    public final b_2 controller;

    public PermissionRequestCallbacks(b_2 permissionController) {
        this.controller = permissionController;
    }

    @Override
    public final void onRefresh() {
        b_2 permissionController = this.controller;
        ActivityHost activity = (ActivityHost) permissionController.activity;
        PermissionHelper.requestPermissions(((WhiteLabelMainActivity) activity).getActivityResultRegistry(), new PermissionCallback(21),
                "android.permission.ACCESS_BACKGROUND_LOCATION");
    }

    @Override
    public final void setActive(boolean granted) {
        b_2 permissionController = this.controller;
        // Only a granted result continues. The enable request is registered under a random UUID
        // key, so each launch gets its own registry entry instead of reusing an earlier one.
        if (granted) {
            // ask the user to switch Bluetooth on
            PermissionHelper.registerOnce(((WhiteLabelMainActivity) (ActivityHost) permissionController.activity).getActivityResultRegistry(),
                    UUID.randomUUID().toString(), new ActivityResultContracts.StartActivityForResult(), new InsetsListener(21))
                    .launch(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"));
        }
    }
}
