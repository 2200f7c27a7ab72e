package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;

/**
 * A click on a cluster zooms the map to the cluster's sites. When the user starts moving the map,
 * the search view gives up its focus.
 */
public final class ClusterClickListener implements ClusterManager.OnClusterClickListener<SiteClusterItem>, GoogleMap.OnCameraMoveStartedListener {
    public final SiteMapFragment fragment;
    public final GoogleMap map;

    public ClusterClickListener(SiteMapFragment fragment, GoogleMap map) {
        this.fragment = fragment;
        this.map = map;
    }

    @Override
    public final boolean onClusterClick(Cluster<SiteClusterItem> cluster) {
        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (SiteClusterItem item : cluster.getItems()) {
            if (item.getPosition() != null) {
                builder.include(item.getPosition());
            }
        }
        try {
            this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 100));
        } catch (IllegalStateException e) {
            // No item had a position: the camera stays.
            return false;
        }
        return true;
    }

    @Override
    public final void onCameraMoveStarted(int reason) {
        if (reason == GoogleMap.OnCameraMoveStartedListener.REASON_GESTURE && this.fragment.searchView != null) {
            this.fragment.searchView.clearFocus();
        }
    }
}
