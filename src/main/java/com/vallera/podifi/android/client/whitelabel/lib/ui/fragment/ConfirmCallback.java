package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Hands the map captured at construction to the fragment's handleMapLoaded2.
 */
public final class ConfirmCallback implements d4.e_2 {

    public final SiteMapFragment fragment;
    public final U5.t_2 result;

    public ConfirmCallback(SiteMapFragment siteMapFragment, U5.t_2 map) {
        this.fragment = siteMapFragment;
        this.result = map;
    }

    @Override
    public final void b() {
        String str = SiteMapFragment.useSavedLocation;
        this.fragment.handleMapLoaded2(this.result);
    }
}
