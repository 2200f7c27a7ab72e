/*
 * Immutable message holding whether a logout request ended in SUCCESS or FAILED. toString passes
 * its class and a label to KeyBuilder.appendHeader, then appends the outcome.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

/**
 * Result action from logout request.
 */

public class LogoutConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS, FAILED
    }

    private final Type type;

    public LogoutConsumerMessage(final Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(LogoutConsumerMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
