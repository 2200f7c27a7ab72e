/*
 * Camera-idle listener for the site map. It reads the camera's target and, unless a last site is
 * already stored, writes that target's latitude and longitude as floats to the app's shared
 * preferences.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.SharedPreferences;
import android.location.Location;

import com.google.android.gms.maps.model.CameraPosition;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;

public final class LocationSaveCallback implements com.google.android.gms.maps.GoogleMap.OnCameraIdleListener {
    public final SiteMapFragment fragment;

    public LocationSaveCallback(SiteMapFragment siteMapFragment) {
        this.fragment = siteMapFragment;
    }

    @Override
    public final void onCameraIdle() {
        SiteMapFragment siteMapFragment = fragment;
        // googleMap must already be set when the camera goes idle, because it is read without a
        // null check.
        CameraPosition cameraPosition = siteMapFragment.googleMap.getCameraPosition();
        Location location = new Location(SiteMapFragment.class.getSimpleName());
        location.setLatitude(cameraPosition.target.latitude);
        location.setLongitude(cameraPosition.target.longitude);
        // Nothing is written when the app is missing or a last site is already stored.
        if (siteMapFragment.getApp() != null &&
                siteMapFragment.getApp().appPreferences.getMapLastSite() == null) {
            SharedPreferences.Editor editor = siteMapFragment.getApp().appPreferences.prefs.edit();
            double latitude = location.getLatitude();
            // The degrees are narrowed to float. At a latitude such as 51.5, a float's step is
            // about 0.0000038 degrees, or roughly 0.4 metres.
            editor.putFloat(AppPreferences.mapLastLatKey, (float) latitude);
            double longitude = location.getLongitude();
            editor.putFloat(AppPreferences.mapLastLonKey, (float) longitude);
            // apply() writes the change to disk asynchronously instead of blocking the idle
            // callback.
            editor.apply();
        }
    }
}
