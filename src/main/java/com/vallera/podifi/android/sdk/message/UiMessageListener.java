package com.vallera.podifi.android.sdk.message;

import android.os.Handler;
import android.os.Looper;

/**
 * Message listener that posts the message on the UI thread and calls back
 * the implementing class with the message for consumption. Only UI thread safe
 * operations should be done inside the implementer's callback method.
 */

public abstract class UiMessageListener<T> implements MessageListener<T> {

    @Override
    public void onMessage(final T message) {
        // Posting to the main looper runs handleOnMessage later on the UI thread, even when
        // onMessage is already called there, so delivery is always asynchronous.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                handleOnMessage(message);
            }
        });
    }

    /**
     * Handle the message for this observable, called on the UI thread.
     */
    public abstract void handleOnMessage(final T message);
}
