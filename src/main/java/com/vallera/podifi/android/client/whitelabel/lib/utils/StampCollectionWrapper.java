/*
 * Reads a stamp collection from a Bundle: stamp number and collected flag from lsc.stamp and
 * lsc.collected, which default to 0 and false when missing, and the site from the nested lsc.site
 * Bundle, rebuilt on every getSite call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.Site;

/**
 * Wrapper for LoyaltySchemeBalanceStampCollection objects
 */
public final class StampCollectionWrapper implements LoyaltySchemeBalanceStampCollection {
    public final Bundle bundle;

    public StampCollectionWrapper(final Bundle bundle) {
        super();
        this.bundle = bundle;
    }

    @Override
    public Site getSite() {
        return new ModelUtils$SiteBundler(bundle.getBundle("lsc.site")).getSite();
    }

    @Override
    public int getStamp() {
        return bundle.getInt("lsc.stamp");
    }

    @Override
    public boolean isCollected() {
        return bundle.getBoolean("lsc.collected");
    }
}
