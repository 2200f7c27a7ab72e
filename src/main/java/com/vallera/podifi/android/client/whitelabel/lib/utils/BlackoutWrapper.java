/*
 * Exposes a Bundle as a Blackout by reading the day, start time and end time strings from the
 * b.day, b.start and b.end keys on each call; any missing key yields null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.Blackout;

/**
 * Wrapper for Blackout objects
 */
public final class BlackoutWrapper implements Blackout {
    public final Bundle bundle;

    public BlackoutWrapper(final Bundle bundle) {
        super();
        this.bundle = bundle;
    }

    @Override
    public String getDay() {
        return bundle.getString("b.day");
    }

    @Override
    public String getEndTime() {
        return bundle.getString("b.end");
    }

    @Override
    public String getStartTime() {
        return bundle.getString("b.start");
    }
}
