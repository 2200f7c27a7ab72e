/*
 * Tells the sender of a promotion code whether it worked through a final Type alone, with no code
 * or result data carried.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

/**
 * Result of sending a promotion code.
 */
public class PromotionCodeResultMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;

    public PromotionCodeResultMessage(final Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(PromotionCodeResultMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
