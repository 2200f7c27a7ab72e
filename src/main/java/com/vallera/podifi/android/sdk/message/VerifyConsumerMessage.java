/*
 * Reports a verification's outcome with two separate enums, both final: this class's Type for
 * success or failure, and ConsumerVerification.Type.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.ConsumerVerification;

/**
 * Result of a consumer verification, with the way it was asked for.
 */
public class VerifyConsumerMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    /**
     * Uses the nested Type of ConsumerVerification, not this class's Type. The two enums share a
     * simple name, so code using both must qualify them.
     */
    private final ConsumerVerification.Type verificationType;

    public VerifyConsumerMessage(final Type type, final ConsumerVerification.Type verificationType) {
        this.type = type;
        this.verificationType = verificationType;
    }

    public Type getType() {
        return type;
    }

    public ConsumerVerification.Type getVerificationType() {
        return verificationType;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(VerifyConsumerMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
