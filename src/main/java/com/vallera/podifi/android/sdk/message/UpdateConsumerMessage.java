/*
 * Reports the outcome of updating the consumer: a SUCCESS, FAILED or FAILED_NO_CONNECTION Type and
 * the Consumer involved, both final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Consumer;

/**
 * Result of a consumer update.
 */
public class UpdateConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    private final Consumer consumer;

    /**
     * Neither argument is checked, so the consumer may be null.
     */
    public UpdateConsumerMessage(final Type type, final Consumer consumer) {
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
        KeyBuilder.appendHeader(UpdateConsumerMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
