/*
 * Hands the bytes of a hero image's payload to its listener together with a SUCCESS or FAILED
 * Type.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

/**
 * The JSON payload a hero image posts to its page.
 */
public class GetHeroImagePayloadMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final byte[] payload;

    /**
     * The array is kept by reference and getPayload returns that same array, so a caller changing
     * it changes the message's payload.
     */
    public GetHeroImagePayloadMessage(final Type type, final byte[] payload) {
        this.type = type;
        this.payload = payload;
    }

    public Type getType() {
        return type;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(GetHeroImagePayloadMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
