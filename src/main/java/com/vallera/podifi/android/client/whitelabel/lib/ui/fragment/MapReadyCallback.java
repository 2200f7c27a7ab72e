/*
 * Map-ready callback with two behaviours chosen by mode: mode 0 centres the map on the app's last
 * known location, and any other mode applies a stored CameraUpdate.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;

/**
 * target must be a SiteMapFragment in mode 0 and a CameraUpdate otherwise, or the cast throws.
 */
final public class MapReadyCallback implements OnMapReadyCallback {
    final public int mode;
    final public Object target;

    public MapReadyCallback(final Object target, final int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onMapReady(final GoogleMap mapBinder) {
        switch (this.mode) {
            default: {
                // Applies the stored update at once with moveCamera, without animation.
                mapBinder.moveCamera((CameraUpdate)this.target);
                return;
            }
            case 0: {
                final SiteMapFragment siteMapFragment = (SiteMapFragment)this.target;
                final Location b = siteMapFragment.getApp().locationProvider.getLastLocation();
                // With no last known location the camera keeps its current position.
                if (b != null) {
                    // Zoom 14, tilt 0 and bearing 0 give a flat, north-up view centred on the
                    // device's last fix.
                    mapBinder.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(b.getLatitude(), b.getLongitude()), 14.0f, 0.0f, 0.0f)));
                }
                return;
            }
        }
    }
}
