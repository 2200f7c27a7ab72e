package com.vallera.podifi.android.lib.command.impl;

/**
 * One step of a sync: upload the loyalty events, run the search, or update the consumer.
 * A {@link SyncTypeEntry} is a step with its details.
 */
public class SyncType {
    public static final SyncType LOYALTY_EVENTS = new SyncType("LOYALTY_EVENTS");
    public static final SyncType SEARCH = new SyncType("SEARCH");
    public static final SyncType CONSUMER = new SyncType("CONSUMER");

    public final String name;

    public SyncType(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
