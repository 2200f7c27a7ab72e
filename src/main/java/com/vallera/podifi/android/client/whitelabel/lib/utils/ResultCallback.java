package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Handler;
import android.os.Looper;

import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * An SDK answer handled on the main thread (web views are only touched there): onMessage posts
 * onResult through DeferredAction mode 1.
 */
public abstract class ResultCallback implements MessageListener {

    @Override
    public final void onMessage(Object message) {
        new Handler(Looper.getMainLooper()).post(new DeferredAction(1, this, message));
    }

    public abstract void onResult(Object result);
}
