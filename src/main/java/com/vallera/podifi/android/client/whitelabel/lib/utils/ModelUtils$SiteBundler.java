/*
 * Converts a Site to and from an Android Bundle, and other bundlers nest it for offers, loyalty
 * schemes, stamp collections and display items. Writing stores the scalar fields directly and
 * nests the address, opening hours and attributes as bundles from their own bundlers. Reading
 * wraps the bundle in a BundleSite rather than decoding fields. A null input gives null for both
 * the Site and the Bundle.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.Site;

import java.util.ArrayList;

@Keep
class ModelUtils$SiteBundler {
    private static final String KEY_ACCOUNT = "s.accountkey";
    private static final String KEY_ADDRESS = "s.address";
    private static final String KEY_ATTRIBUTES = "s.attributes";
    private static final String KEY_CONTACTNAME = "s.contactname";
    private static final String KEY_DESCRIPTION = "s.desc";
    private static final String KEY_EMAIL = "s.email";
    private static final String KEY_HIDDEN = "s.hidden";
    private static final String KEY_IMAGEURL = "s.imageurl";
    private static final String KEY_LOCATION = "s.location";
    private static final String KEY_LOCATION_RADIUS = "s.locationRadius";
    private static final String KEY_NAME = "s.name";
    private static final String KEY_OPENINGDETAILS = "s.openingdetails";
    private static final String KEY_OPENINGHOURS = "s.ohours";
    private static final String KEY_PODS = "s.pods";
    private static final String KEY_SITEGROUP = "s.sg";
    private static final String KEY_SITEKEY = "s.sitekey";
    private static final String KEY_TELEPHONE = "s.tel";
    private final Bundle mBundle;
    private final Site mSite;

    /**
     * Each null nested object gives a null child bundle under its key, so child keys are always
     * present once a site is written.
     */
    public ModelUtils$SiteBundler(Site site) {
        this.mSite = site;
        if (site != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putBundle(KEY_ADDRESS, new ModelUtils$AddressBundler(site.getAddress()).getBundle());
            bundle.putString(KEY_DESCRIPTION, site.getDescription());
            bundle.putString(KEY_IMAGEURL, site.getImageUrl());
            bundle.putString(KEY_NAME, site.getName());
            bundle.putBundle(KEY_OPENINGHOURS, new ModelUtils$OpeningHoursBundler(site.getOpeningHours()).getBundle());
            // Site group keys and pods are written only when non-null, so unlike the nested
            // objects their keys may be absent.
            if (site.getSiteGroupKeys() != null) {
                bundle.putStringArrayList(KEY_SITEGROUP, new ArrayList<>(site.getSiteGroupKeys()));
            }
            bundle.putString(KEY_TELEPHONE, site.getContactPhone());
            bundle.putString(KEY_ACCOUNT, site.getAccountKey());
            bundle.putString(KEY_EMAIL, site.getContactEmail());
            bundle.putString(KEY_CONTACTNAME, site.getContactName());
            bundle.putString(KEY_OPENINGDETAILS, site.getOpeningDetails());
            bundle.putString(KEY_SITEKEY, site.getSiteKey());
            // The location is stored as a Parcelable, so its type must implement Parcelable for
            // this to compile.
            bundle.putParcelable(KEY_LOCATION, site.getLocation());
            if (site.getPods() != null) {
                bundle.putStringArrayList(KEY_PODS, new ArrayList<>(site.getPods()));
            }
            bundle.putBoolean(KEY_HIDDEN, site.isHidden());
            bundle.putString(KEY_LOCATION_RADIUS, site.getLocationRadius());
            // Attributes are written last; the order of puts does not matter to a Bundle, which is
            // keyed by name.
            bundle.putBundle(KEY_ATTRIBUTES, new ModelUtils$AttributesBundler(site.getAttributes()).getBundle());
            return;
        }
        this.mBundle = null;
    }

    /**
     * The same bundle instance is kept by both this bundler and the BundleSite.
     */
    public ModelUtils$SiteBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            this.mSite = new BundleSite(bundle);
        } else {
            this.mSite = null;
        }
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public Site getSite() {
        return this.mSite;
    }
}
