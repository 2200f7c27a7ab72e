/*
 * Converts a loyalty balance stamp collection, made of a collected flag, a stamp number and a
 * site, to and from an Android Bundle. The writing constructor stores the flag and number directly
 * and nests the site as a bundle made by SiteBundler. The reading constructor wraps the bundle in
 * a StampCollectionWrapper instead of copying the values out. A null input gives null for both the
 * collection and the bundle.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;

@Keep
class ModelUtils$LoyaltySchemeBalanceStampCollectionBundler {
    private static final String KEY_COLLECTED = "lsc.collected";
    private static final String KEY_SITE = "lsc.site";
    private static final String KEY_STAMP = "lsc.stamp";
    private final LoyaltySchemeBalanceStampCollection mLoyaltySchemeBalanceStampCollection;
    private final Bundle mBundle;

    public ModelUtils$LoyaltySchemeBalanceStampCollectionBundler(LoyaltySchemeBalanceStampCollection loyaltySchemeBalanceStampCollection) {
        this.mLoyaltySchemeBalanceStampCollection = loyaltySchemeBalanceStampCollection;
        if (loyaltySchemeBalanceStampCollection != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putBoolean(KEY_COLLECTED, loyaltySchemeBalanceStampCollection.isCollected());
            bundle.putInt(KEY_STAMP, loyaltySchemeBalanceStampCollection.getStamp());
            // A null site makes SiteBundler return a null bundle, so the site key is present but
            // maps to null.
            bundle.putBundle(KEY_SITE, new ModelUtils$SiteBundler(loyaltySchemeBalanceStampCollection.getSite()).getBundle());
            return;
        }
        this.mBundle = null;
    }

    /**
     * Values are not validated here; a bundle missing the keys is still wrapped, and what its
     * getters then return depends on StampCollectionWrapper.
     */
    public ModelUtils$LoyaltySchemeBalanceStampCollectionBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            this.mLoyaltySchemeBalanceStampCollection = new StampCollectionWrapper(bundle);
        } else {
            this.mLoyaltySchemeBalanceStampCollection = null;
        }
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public LoyaltySchemeBalanceStampCollection getCollection() {
        return this.mLoyaltySchemeBalanceStampCollection;
    }
}
