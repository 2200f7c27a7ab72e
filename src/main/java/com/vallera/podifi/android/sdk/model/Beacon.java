package com.vallera.podifi.android.sdk.model;

import com.vallera.podifi.android.lib.resource.core.BeaconResource;

/**
 * A beacon or fence of a site, and what the platform says to show when it is met.
 */
public interface Beacon {

    /**
     * The beacon of a site fence, from the fence's request id, which is the site key.
     */
    static Beacon get(final String siteKey) {
        final BeaconResource beacon = new BeaconResource();
        beacon.setSiteKey(siteKey);
        return beacon;
    }

    String getSiteKey();

    String getUuid();

    String getMajor();

    String getMinor();

    /**
     * The location key that a blackout after a shown message is kept under.
     */
    String getLocation();

    String getMessage();

    String getScreen();

    String getResource();

    boolean isPost();
}
