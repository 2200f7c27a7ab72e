package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.MessageListener;

/**
 * ResultCallback
 *
 * A listener for one SDK request whose result is handled on the UI thread: the message is
 * handed to onResult there, through DeferredAction's mode 1.
 */
public abstract class ResultCallback implements MessageListener {

    public abstract void onResult(Object result);

    @Override
    public final void onMessage(Object message) {
        UiUtils.runOnUiThread(new DeferredAction(1, this, message));
    }
}
