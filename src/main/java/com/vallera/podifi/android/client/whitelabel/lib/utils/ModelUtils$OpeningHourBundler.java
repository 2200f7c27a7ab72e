/*
 * Converts one OpeningHour, a day with opening and closing times, to and from an Android Bundle.
 * Writing copies the three strings into a new Bundle; reading wraps the bundle in a
 * BundleOpeningHour. OpeningHoursBundler uses it for each entry of a day's list. A null input
 * gives null for both.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.OpeningHour;

@Keep
class ModelUtils$OpeningHourBundler {
    private static final String KEY_DAY = "d.day";
    private static final String KEY_END = "d.close";
    private static final String KEY_START = "d.open";
    private final Bundle mBundle;
    private final OpeningHour mOpeningHour;

    public ModelUtils$OpeningHourBundler(OpeningHour openingHour) {
        this.mOpeningHour = openingHour;
        if (openingHour != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_START, openingHour.getStartTime());
            bundle.putString(KEY_END, openingHour.getEndTime());
            bundle.putString(KEY_DAY, openingHour.getDay());
            return;
        }
        this.mBundle = null;
    }

    /**
     * A null bundle inside a day list produces a null OpeningHour, which OpeningHoursBundler then
     * adds to its result list.
     */
    public ModelUtils$OpeningHourBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            this.mOpeningHour = new BundleOpeningHour(bundle);
        } else {
            this.mOpeningHour = null;
        }
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public OpeningHour getOpeningHour() {
        return this.mOpeningHour;
    }
}
