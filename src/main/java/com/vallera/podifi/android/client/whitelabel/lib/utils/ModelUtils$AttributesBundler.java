/*
 * Converts an Attributes object, a site's set of link URLs, to and from an Android Bundle, and
 * SiteBundler uses it for the attributes nested in a site bundle. The Attributes constructor
 * copies the five URL strings into a fresh Bundle. The Bundle constructor does not copy values
 * out; a ModelBundleWrapper over the same bundle serves as the Attributes. A null input on either
 * side gives null for both.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.Attributes;

@Keep
class ModelUtils$AttributesBundler {
    private static final String KEY_BOOKING_URL = "at.booking";
    private static final String KEY_EVENTS_URL = "at.events";
    private static final String KEY_IMAGE360_URL = "at.image360";
    private static final String KEY_TAKEAWAY_URL = "at.takeaway";
    private static final String KEY_WEBSITE_URL = "at.website";
    private final Attributes mAttributes;
    private final Bundle mBundle;

    /**
     * A URL getter returning null still writes its key with a null value, so a reader cannot use
     * key presence to tell whether a link was set.
     */
    public ModelUtils$AttributesBundler(Attributes attributes) {
        this.mAttributes = attributes;
        if (attributes != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_WEBSITE_URL, attributes.getWebsiteURL());
            bundle.putString(KEY_BOOKING_URL, attributes.getBookingURL());
            bundle.putString(KEY_TAKEAWAY_URL, attributes.getTakeawayURL());
            bundle.putString(KEY_EVENTS_URL, attributes.getEventsURL());
            bundle.putString(KEY_IMAGE360_URL, attributes.getImage360URL());
            return;
        }
        this.mBundle = null;
    }

    /**
     * Because the wrapper is given the same Bundle instance, later changes to that bundle are seen
     * through the returned Attributes.
     */
    public ModelUtils$AttributesBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            // kind 1: the wrapper exposes the bundle as Attributes
            this.mAttributes = new ModelBundleWrapper(this, this.mBundle, 1);
        } else {
            this.mAttributes = null;
        }
    }

    public Attributes getAttributes() {
        return this.mAttributes;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }
}
