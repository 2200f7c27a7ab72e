package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterManager;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;

import logging.AppLogger;

/**
 * Carries a SiteMapFragment reference into the map load callback, and takes the map's clicks: a
 * site marker is highlighted, centred and opened; a click on the map itself closes the search
 * panel.
 */
public final class FragmentHolder2 implements ClusterManager.OnClusterItemClickListener<SiteClusterItem>, GoogleMap.OnMapClickListener {

    public final SiteMapFragment fragment;

    public FragmentHolder2(SiteMapFragment siteMapFragment) {
        this.fragment = siteMapFragment;
    }

    @Override
    public final boolean onClusterItemClick(SiteClusterItem item) {
        AppLogger.logger.debug("Cluster item clicked:%s", item);
        GoogleMap map = this.fragment.googleMap;
        LatLng position = item.getPosition();
        if (map != null && position != null) {
            map.animateCamera(CameraUpdateFactory.newLatLng(position));
        }
        this.fragment.highlightMarker(item);
        this.fragment.selectSite(item.site);
        return true;
    }

    @Override
    public final void onMapClick(LatLng latLng) {
        if (this.fragment.searchPanelShown) {
            this.fragment.hideSearchResults();
        }
        if (this.fragment.searchView != null) {
            this.fragment.searchView.clearFocus();
        }
    }
}
