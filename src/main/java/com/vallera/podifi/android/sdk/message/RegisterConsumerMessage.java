/*
 * Reports a registration's outcome as a Type and the Consumer involved, both final and set by the
 * constructor.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Consumer;

/**
 * Result of a consumer registration.
 */
public class RegisterConsumerMessage extends BaseMessage {

    /**
     * Beyond plain FAILED, the constants single out FAILED_NO_CONNECTION, FAILED_USER_EXISTS,
     * FAILED_INVALID_PROMOTION_CODE and FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED, so a listener
     * can react to each separately.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        FAILED_USER_EXISTS,
        FAILED_INVALID_PROMOTION_CODE,
        FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED
    }

    private final Type type;
    private final Consumer consumer;

    public RegisterConsumerMessage(final Type type, final Consumer consumer) {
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
        KeyBuilder.appendHeader(RegisterConsumerMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
