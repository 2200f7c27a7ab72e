package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * An SDK reply handed to onResult on the main thread, where the result may touch views.
 */
public abstract class ResultCallback implements MessageListener {

    public abstract void onResult(Object result);

    @Override
    public final void onMessage(final Object message) {
        new Handler(Looper.getMainLooper()).post(() -> onResult(message));
    }
}
