/*
 * Carries the outcome of a beacon check to its listener as a Type together with the Beacon it
 * concerns. Type and beacon are fixed at construction, while errorMessage and typeExtension from
 * BaseMessage stay settable.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Beacon;

/**
 * Result of checking a beacon the device met, with what the platform says to show.
 */
public class CheckBeaconMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_INVALID
    }

    private final Type type;
    private final Beacon beacon;

    public CheckBeaconMessage(final Type type, final Beacon beacon) {
        this.type = type;
        this.beacon = beacon;
    }

    public Type getType() {
        return type;
    }

    public Beacon getBeacon() {
        return beacon;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(CheckBeaconMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
