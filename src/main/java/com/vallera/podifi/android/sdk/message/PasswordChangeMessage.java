/*
 * Reports the outcome of a password change step with nothing but a final Type; any error text
 * travels in BaseMessage's errorMessage.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

/**
 * Result of a password reset request or of setting the new password.
 */
public class PasswordChangeMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;

    public PasswordChangeMessage(final Type type) {
        this.type = type;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(PasswordChangeMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
