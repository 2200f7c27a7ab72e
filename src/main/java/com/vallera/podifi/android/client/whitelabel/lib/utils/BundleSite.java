/*
 * Reads each Site property from the wrapped bundle on every call, so an absent key gives Bundle's
 * default: null for strings, lists and the location, and false for isHidden. The address,
 * attributes and opening hours are rebuilt from their child bundles by the ModelUtils bundlers
 * each time they are asked for. The bundle is held by reference, so later writes to it show
 * through the getters.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;
import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.Address;
import com.vallera.podifi.android.sdk.model.Attributes;
import com.vallera.podifi.android.sdk.model.OpeningHours;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.List;

/**
 * Site read from a Bundle in the "s." key layout written by ModelUtils$SiteBundler; address,
 * attributes and opening hours are read from their child bundles.
 */
public final class BundleSite implements Site {
    /**
     * This is the same bundle the getters read, so keys set on it change what they return.
     */
    public final Bundle bundle;

    public BundleSite(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public String getSiteKey() {
        return this.bundle.getString("s.sitekey");
    }

    @Override
    public String getAccountKey() {
        return this.bundle.getString("s.accountkey");
    }

    @Override
    public String getName() {
        return this.bundle.getString("s.name");
    }

    @Override
    public String getDescription() {
        return this.bundle.getString("s.desc");
    }

    @Override
    public String getImageUrl() {
        return this.bundle.getString("s.imageurl");
    }

    @Override
    public Address getAddress() {
        // A missing s.address child hands the bundler a null bundle.
        return new ModelUtils$AddressBundler(this.bundle.getBundle("s.address")).getAddress();
    }

    @Override
    public Attributes getAttributes() {
        return new ModelUtils$AttributesBundler(this.bundle.getBundle("s.attributes")).getAttributes();
    }

    @Override
    public OpeningHours getOpeningHours() {
        return new ModelUtils$OpeningHoursBundler(this.bundle.getBundle("s.ohours")).getOpeningHours();
    }

    @Override
    public String getOpeningDetails() {
        return this.bundle.getString("s.openingdetails");
    }

    @Override
    public String getContactName() {
        return this.bundle.getString("s.contactname");
    }

    @Override
    public String getContactPhone() {
        return this.bundle.getString("s.tel");
    }

    @Override
    public String getContactEmail() {
        return this.bundle.getString("s.email");
    }

    @Override
    public Location getLocation() {
        // The location is stored as a Parcelable under s.location and typed as Location on read.
        return this.bundle.getParcelable("s.location");
    }

    @Override
    public String getLocationRadius() {
        // The radius is kept as a string, matching the Site interface.
        return this.bundle.getString("s.locationRadius");
    }

    @Override
    public List<String> getSiteGroupKeys() {
        return this.bundle.getStringArrayList("s.sg");
    }

    @Override
    public List<String> getPods() {
        return this.bundle.getStringArrayList("s.pods");
    }

    @Override
    public boolean isHidden() {
        // getBoolean gives false when s.hidden is absent, so a site counts as not hidden unless
        // the flag was written true.
        return this.bundle.getBoolean("s.hidden");
    }
}
