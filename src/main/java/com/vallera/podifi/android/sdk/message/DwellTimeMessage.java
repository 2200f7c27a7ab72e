/*
 * Reports the outcome of a dwell time report in the same shape as CheckBeaconMessage: a SUCCESS,
 * FAILED or FAILED_INVALID Type and the Beacon involved, both final.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Beacon;

/**
 * Result of a dwell time report, with what the platform says to show.
 */
public class DwellTimeMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED,
        FAILED_INVALID
    }

    private final Type type;
    private final Beacon beacon;

    public DwellTimeMessage(final Type type, final Beacon beacon) {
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
        KeyBuilder.appendHeader(DwellTimeMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
