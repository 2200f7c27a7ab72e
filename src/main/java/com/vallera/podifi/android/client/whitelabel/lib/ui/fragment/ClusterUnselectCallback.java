/*
 * Back-stack listener for SiteMapFragment that clears a highlighted site marker once the map is
 * uncovered. It uses the site key saved in app preferences to find the cluster item and its
 * marker, then restores the default icon. The saved key is cleared only after the marker icon is
 * reset, so a missing item, renderer or marker leaves it stored for a later call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.FragmentManager;

import app.barcode.PdfBarcodeHelper;
import com.vallera.podifi.android.client.whitelabel.lib.model.SiteClusterItem;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import logging.AppLogger;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;

public final class ClusterUnselectCallback implements FragmentManager.OnBackStackChangedListener {
    public final SiteMapFragment fragment;

    public ClusterUnselectCallback(final SiteMapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onBackStackChanged() {
        final SiteMapFragment owner = fragment;
        final WhiteLabelMainActivity whiteLabelMainActivity = owner.getAct();
        // Only unselect the marker once no other fragment is shown over the map
        if (whiteLabelMainActivity == null || PdfBarcodeHelper.findVisibleFragment(whiteLabelMainActivity) == null) {
            // The last selected site is held in preferences rather than in the fragment; a null
            // value means no marker is highlighted.
            final String s = owner.getApp().appPreferences.getMapLastSite();
            if (s != null) {
                final SiteClusterItem c = owner.findClusterSite(s);
                if (c != null) {
                    final SiteClusterRenderer renderer = owner.mapController;
                    if (renderer != null) {
                        try {
                            // getMarker can return null for an item that is not drawn as its own
                            // marker, in which case nothing changes.
                            final Marker marker = renderer.getMarker(c);
                            if (marker != null) {
                                marker.setIcon(BitmapDescriptorFactory.defaultMarker());
                                owner.getApp().appPreferences.setMapLastSite(null);
                            }
                        }
                        catch (final Exception ex) {
                            // A failure is only logged, and the stored site key stays set.
                            AppLogger.log.error(ex, "Could not unselect cluster marker", new Object[0]);
                        }
                    }
                }
            }
        }
    }
}
