/*
 * Reports the outcome of issuing an offer: a Type and the Offer involved, both final and set in
 * the constructor.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Offer;

/**
 * Result of issuing an offer to the consumer's wallet.
 */
public class IssueOfferMessage extends BaseMessage {

    /**
     * Five of the six constants are failures, so a listener comparing only against SUCCESS treats
     * all five the same way.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        FAILED_ALREADY_ISSUED,
        FAILED_NOT_FOUND,
        FAILED_UNAUTHORIZED
    }

    private final Type type;
    private final Offer offer;

    public IssueOfferMessage(final Type type, final Offer offer) {
        this.type = type;
        this.offer = offer;
    }

    public Type getType() {
        return type;
    }

    public Offer getOffer() {
        return offer;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(IssueOfferMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
