package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.DialogInterface;

import text.ServiceHolder;

public final class NoOpClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // only reads the shared queue; the click has no further effect
        final ServiceHolder queue = UiUtils.snackQueue;
    }
}
