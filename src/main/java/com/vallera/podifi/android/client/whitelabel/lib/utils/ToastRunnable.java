/*
 * Shows a short toast with the message when run, and when reportError is set and the context
 * resolves to the application, also logs a generic error action carrying the message as its
 * suffix.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import analytics.LogoutType;

public final class ToastRunnable implements Runnable {

    @NonNull
    public final Context context;
    @NonNull
    public final String message;
    public final boolean reportError;

    public final int duration;

    /**
     * Duration is fixed to Toast.LENGTH_SHORT; only the context, message and reporting flag vary.
     */
    public ToastRunnable(final @NonNull Context context, final @NonNull String message, final boolean reportError) {
        super();
        this.context = context;
        this.message = message;
        this.duration = Toast.LENGTH_SHORT;
        this.reportError = reportError;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, duration).show();
        final WhiteLabelApplication app = PlatformUtils.getApplication(this.context);
        if (app != null && reportError) {
            app.offerCardHelper.logActionWithSuffix(LogoutType.ERROR_GENERIC, message);
        }
    }
}
