/*
 * Converts an OfferAvailability, a day with a start and end time, to and from an Android Bundle.
 * The writing constructor copies the three strings into a new Bundle, and the reading constructor
 * wraps an existing bundle in an OfferAvailabilityBundle. Reading logs the bundle and its progress
 * through AppLogger. A null input leaves both held values null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.OfferAvailability;

import logging.AppLogger;

@Keep
class ModelUtils$OfferAvailabilityBundler {
    /**
     * The day value is stored under this key; its string differs from the constant's name, and the
     * reading side has to use the same string.
     */
    private static final String KEY_DAY = "oa.key";
    private static final String KEY_ENDTIME = "oa.endtime";
    private static final String KEY_STARTTIME = "oa.starttime";
    private final Bundle mBundle;
    private final OfferAvailability mOfferAvailability;

    public ModelUtils$OfferAvailabilityBundler(OfferAvailability offerAvailability) {
        this.mOfferAvailability = offerAvailability;
        if (offerAvailability != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_STARTTIME, offerAvailability.getStartTime());
            bundle.putString(KEY_ENDTIME, offerAvailability.getEndTime());
            bundle.putString(KEY_DAY, offerAvailability.getDay());
            return;
        }
        this.mBundle = null;
    }

    public ModelUtils$OfferAvailabilityBundler(Bundle bundle) {
        this.mBundle = bundle;
        // The whole bundle is logged through its string form, so everything stored in it reaches
        // the log.
        AppLogger.logger.info("Tag bundler bundle :" + bundle, new Object[0]);
        if (bundle != null) {
            AppLogger.logger.info("Tag bundler bundle creating new tag", new Object[0]);
            this.mOfferAvailability = new OfferAvailabilityBundle(bundle);
        } else {
            this.mOfferAvailability = null;
        }
        AppLogger.logger.info("Tag bundler DONE", new Object[0]);
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public OfferAvailability getOfferAvailability() {
        return this.mOfferAvailability;
    }
}
