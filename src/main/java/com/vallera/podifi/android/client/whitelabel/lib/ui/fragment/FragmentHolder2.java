package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Carries a SiteMapFragment reference into the map load callback.
 */
public final class FragmentHolder2 {

    public final SiteMapFragment fragment;

    public FragmentHolder2(SiteMapFragment siteMapFragment) {
        this.fragment = siteMapFragment;
    }
}
