/*
 * Reports the outcome of removing an offer as the Type and the Offer it concerns, both final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Offer;

/**
 * Result of deleting an offer from the wallet.
 */
public class DeleteOfferMessage extends BaseMessage {

    /**
     * FAILED_NO_CONNECTION sets a missing connection apart from plain FAILED, the only other
     * failure constant.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION
    }

    private final Type type;
    private final Offer offer;

    public DeleteOfferMessage(final Type type, final Offer offer) {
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
        KeyBuilder.appendHeader(DeleteOfferMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
