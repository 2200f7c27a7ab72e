/*
 * Converts an Address to and from an Android Bundle, and SiteBundler uses it for the address
 * nested in a site's bundle. The Address constructor copies each field into a new Bundle under the
 * short keys below. The Bundle constructor reads no fields itself and hands the bundle to a
 * ModelBundleWrapper that stands in as the Address. A null input in either direction leaves both
 * the Address and the Bundle null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.Address;

@Keep
class ModelUtils$AddressBundler {
    /**
     * These key strings are all that ties the written bundle to whatever later reads it, so any
     * change must be matched on the reading side.
     */
    private static final String KEY_ADD1 = "a.l1";
    private static final String KEY_ADD2 = "a.l2";
    private static final String KEY_CITY = "a.city";
    private static final String KEY_LAT = "a.lat";
    private static final String KEY_LON = "a.lon";
    private static final String KEY_POSTCODE = "a.postCode";
    private final Address mAddress;
    private final Bundle mBundle;

    /**
     * A null string field is still written, as a null value under its key, so the key is present
     * even when the field is empty.
     */
    public ModelUtils$AddressBundler(Address address) {
        this.mAddress = address;
        if (address != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            bundle.putString(KEY_ADD1, address.getAddressLineOne());
            bundle.putString(KEY_ADD2, address.getAddressLineTwo());
            bundle.putString(KEY_CITY, address.getCity());
            // Coordinates are stored as doubles, unlike the other fields, which are strings.
            bundle.putDouble(KEY_LAT, address.getLatitude());
            bundle.putDouble(KEY_LON, address.getLongitude());
            bundle.putString(KEY_POSTCODE, address.getPostCode());
            return;
        }
        this.mBundle = null;
    }

    public ModelUtils$AddressBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            // kind 0: the wrapper exposes the bundle as an Address
            this.mAddress = new ModelBundleWrapper(this, this.mBundle, 0);
        } else {
            this.mAddress = null;
        }
    }

    public Address getAddress() {
        return this.mAddress;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }
}
