/*
 * Carries a consumer read back from the device, with a SUCCESS or FAILED Type; both fields are
 * final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Consumer;

/**
 * The consumer stored on the device, or null when nobody is logged in.
 */
public class LoadConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final Consumer consumer;

    /**
     * No check ties the two arguments together, so even a SUCCESS message can hold a null
     * consumer, and callers must test getConsumer before use.
     */
    public LoadConsumerMessage(final Type type, final Consumer consumer) {
        this.type = type;
        this.consumer = consumer;
    }

    public Type getType() {
        return type;
    }

    public Consumer getConsumer() {
        return consumer;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(LoadConsumerMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
