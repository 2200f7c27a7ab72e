/*
 * Google Maps load callback that waits until the map has finished loading, then passes the map to
 * SiteMapFragment. The map is captured at construction because onMapLoaded receives no arguments.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Hands the map captured at construction to the fragment's handleMapLoaded.
 */
public final class ConfirmCallback implements com.google.android.gms.maps.GoogleMap.OnMapLoadedCallback {

    public final SiteMapFragment fragment;
    public final com.google.android.gms.maps.GoogleMap result;

    public ConfirmCallback(SiteMapFragment siteMapFragment, com.google.android.gms.maps.GoogleMap map) {
        this.fragment = siteMapFragment;
        this.result = map;
    }

    @Override
    public final void onMapLoaded() {
        String str = SiteMapFragment.USE_SAVED_LOCATION;
        this.fragment.handleMapLoaded(this.result);
    }
}
