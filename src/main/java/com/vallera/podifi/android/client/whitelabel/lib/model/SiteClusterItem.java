/*
 * Wraps a Site as a map clustering item: its location is converted once at construction into the
 * fixed position the clusterer reads, and the site's name and description serve as title and
 * snippet.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.vallera.podifi.android.sdk.model.Site;

import com.google.maps.android.clustering.ClusterItem;

public final class SiteClusterItem implements ClusterItem {
    public final Site site;
    public final LatLng position;

    /**
     * site must be non-null, as its location is read here; a site without a location gives a null
     * position.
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

    @Override
    public LatLng getPosition() {
        return position;
    }

    /** No z-index of its own: the renderer's default order applies. */
    @Override
    public Float getZIndex() {
        return null;
    }
}
