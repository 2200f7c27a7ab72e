/*
 * Reports the outcome of handling a push message: a SUCCESS or FAILED Type and the PushMessage it
 * concerns, both final and set once.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.PushMessage;

/**
 * Result of handling a push message.
 */
public class HandlePushMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final PushMessage pushMessage;

    public HandlePushMessage(final Type type, final PushMessage pushMessage) {
        this.type = type;
        this.pushMessage = pushMessage;
    }

    public Type getType() {
        return type;
    }

    public PushMessage getPushMessage() {
        return pushMessage;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(HandlePushMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
