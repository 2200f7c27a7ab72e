/*
 * Customises how the maps clustering library draws single Site markers for SiteMapFragment. Before
 * a marker is created, it sets the position, title and default icon from the Site's location.
 * After the marker exists, the one whose site key matches the last map site saved in app
 * preferences is recoloured. The renderer reads the fragment's attachment state and its app
 * preferences, but changes neither.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.model.Site;

import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public final class SiteClusterRenderer extends DefaultClusterRenderer<SiteClusterItem> {
    public final SiteMapFragment siteMapFragment;

    public SiteClusterRenderer(SiteMapFragment siteMapFragment, WhiteLabelMainActivity whiteLabelMainActivity, GoogleMap mapBinder, ClusterManager clusterManager) {
        super(whiteLabelMainActivity, mapBinder, clusterManager);
        this.siteMapFragment = siteMapFragment;
    }

    @Override
    public final void onBeforeClusterItemRendered(SiteClusterItem siteMarker, MarkerOptions markerOptions) {
        SiteClusterItem siteClusterItem = (SiteClusterItem) siteMarker;
        super.onBeforeClusterItemRendered(siteClusterItem, markerOptions);
        SiteMapFragment siteMapFragment2 = this.siteMapFragment;
        // Options keep the library defaults when the fragment is not added or the site has no
        // location.
        if (siteMapFragment2.isAdded()) {
            Site site = siteClusterItem.site;
            Location location = site.getLocation();
            String name = site.getName();
            if (location != null) {
                // LatLng takes latitude then longitude, both in degrees as Location reports them.
                markerOptions.position(new LatLng(location.getLatitude(), location.getLongitude()));
                markerOptions.title(name);
                markerOptions.icon(BitmapDescriptorFactory.defaultMarker());
            }
        }
    }

    @Override
    public final void onClusterItemRendered(SiteClusterItem siteMarker, Marker markerUpdate) {
        SiteClusterItem siteClusterItem = (SiteClusterItem) siteMarker;
        SiteMapFragment siteMapFragment2 = this.siteMapFragment;
        // With no app or no preferences, no marker is highlighted.
        if (siteMapFragment2.getApp() == null || siteMapFragment2.getApp().appPreferences == null) {
            return;
        }
        String h = siteMapFragment2.getApp().appPreferences.getMapLastSite();
        // Only an exact key match is recoloured, and all other markers keep the icon set before
        // rendering.
        if (h != null) {
            Site site = siteClusterItem.site;
            if (site != null && site.getSiteKey().equals(h)) {
                // Hue 120 on the 0 to 360 colour wheel is green, which is the value of
                // BitmapDescriptorFactory.HUE_GREEN, so this marker differs from the default red
                // ones.
                markerUpdate.setIcon(BitmapDescriptorFactory.defaultMarker(120.0f));
            }
        }
    }
}
