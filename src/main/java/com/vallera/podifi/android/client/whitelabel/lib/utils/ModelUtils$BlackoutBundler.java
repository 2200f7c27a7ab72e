/*
 * Converts one Blackout, together with the map key it is filed under, to and from an Android
 * Bundle. OfferBundler writes one of these per entry of an offer's blackout map and reads them
 * back to rebuild that map. The key travels inside the bundle, under its own entry, so the map can
 * be rebuilt from the bundle alone.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.Blackout;

@Keep
class ModelUtils$BlackoutBundler {
    private static final String KEY_DAY = "b.day";
    private static final String KEY_END = "b.end";
    private static final String KEY_KEY = "b.key";
    private static final String KEY_START = "b.start";
    private final Blackout mBlackout;
    private final Bundle mBundle;
    /**
     * Map key of the blackout in the offer's blackout map; after reading a bundle it is taken from
     * the bundle, not passed in.
     */
    private final String mKey;

    public ModelUtils$BlackoutBundler(String str, Blackout blackout) {
        this.mBlackout = blackout;
        this.mKey = str;
        if (blackout != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_KEY, str);
            bundle.putString(KEY_DAY, blackout.getDay());
            bundle.putString(KEY_START, blackout.getStartTime());
            bundle.putString(KEY_END, blackout.getEndTime());
            return;
        }
        this.mBundle = null;
    }

    /**
     * A null bundle gives a null key as well as a null Blackout, so OfferBundler ends up storing a
     * null-to-null map entry for it.
     */
    public ModelUtils$BlackoutBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            this.mKey = bundle.getString(KEY_KEY);
            this.mBlackout = new BlackoutWrapper(bundle);
            return;
        }
        this.mBlackout = null;
        this.mKey = null;
    }

    public Blackout getBlackout() {
        return this.mBlackout;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public String getKey() {
        return this.mKey;
    }
}
