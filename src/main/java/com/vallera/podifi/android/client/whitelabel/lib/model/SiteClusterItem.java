package com.vallera.podifi.android.client.whitelabel.lib.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.vallera.podifi.android.sdk.model.Site;

import markers.SiteMarker;

public final class SiteClusterItem implements SiteMarker {
    public final Site site;
    public final LatLng position;

    /**
     * site must be non-null because getLocation is called on it. position stays null when the site
     * has no location.
     */
    public SiteClusterItem(Site site) {
        this.site = site;
        Location location = site.getLocation();
        LatLng positionTmp = null;
        if(location != null) {
            positionTmp = new LatLng(location.getLatitude(), location.getLongitude());
        }
        this.position = positionTmp;
    }

    @Override
    public String getTitle() {
        return site == null ? null : site.getName();
    }

    @Override
    public String getSnippet() {
        return site == null ? null : site.getDescription();
    }
}
