/*
 * Exposes one opening-hours entry backed by a Bundle: the day and the open and close times are
 * read as strings under "d."-prefixed keys, and each getter returns null when its key is missing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.OpeningHour;

public final class BundleOpeningHour implements OpeningHour {
    public final Bundle bundle;

    public BundleOpeningHour(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHour
    public String getDay() {
        return this.bundle.getString("d.day");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHour
    public String getStartTime() {
        return this.bundle.getString("d.open");
    }

    @Override // com.vallera.podifi.android.sdk.model.OpeningHour
    public String getEndTime() {
        return this.bundle.getString("d.close");
    }
}
