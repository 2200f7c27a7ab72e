/*
 * Exposes an OfferAvailability whose day, start time and end time are read from a Bundle on each
 * call, with the day taken from the "oa.key" entry.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.OfferAvailability;

public final class OfferAvailabilityBundle implements OfferAvailability {
    public final Bundle bundle;

    public OfferAvailabilityBundle(final Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getDay() {
        return bundle.getString("oa.key");
    }

    @Override
    public String getEndTime() {
        return bundle.getString("oa.endtime");
    }

    @Override
    public String getStartTime() {
        return bundle.getString("oa.starttime");
    }
}
