package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * SDK message listener whose result is handed to onResult on the UI thread.
 */
public abstract class ResultCallback implements MessageListener {

    public abstract void onResult(Object result);

    @Override
    public final void onMessage(Object message) {
        UiUtils.runOnUiThread(new DeferredAction(1, this, message));
    }
}
