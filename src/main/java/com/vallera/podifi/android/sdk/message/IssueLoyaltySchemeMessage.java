/*
 * Reports the outcome of joining a loyalty scheme as a Type and the LoyaltyScheme involved, both
 * final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

/**
 * Result of joining a loyalty scheme.
 */
public class IssueLoyaltySchemeMessage extends BaseMessage {

    /**
     * Besides plain FAILED, two failures are named, FAILED_NO_CONNECTION and
     * FAILED_ALREADY_EXISTS. A switch over this Type needs a branch or a default for each.
     */
    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_NO_CONNECTION,
        FAILED_ALREADY_EXISTS
    }

    private final Type type;
    private final LoyaltyScheme loyaltyScheme;

    public IssueLoyaltySchemeMessage(final Type type, final LoyaltyScheme loyaltyScheme) {
        this.type = type;
        this.loyaltyScheme = loyaltyScheme;
    }

    public Type getType() {
        return type;
    }

    public LoyaltyScheme getLoyaltyScheme() {
        return loyaltyScheme;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(IssueLoyaltySchemeMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
