package com.vallera.podifi.android.sdk.message;

/**
 * Receives the message an SDK call sends when it is done.
 */
public interface MessageListener<T> {

    void onMessage(T message);
}
