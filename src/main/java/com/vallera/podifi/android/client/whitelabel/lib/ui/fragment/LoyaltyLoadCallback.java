/*
 * Map-ready callback for SiteMapFragment. It stores the GoogleMap on the fragment, then runs
 * handleMapReady with the cluster click handler, delegate and camera-idle listener it was built
 * with.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Handler;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import tasks.MapReadyRunnable;

import app.delegate.TaggedDelegate;

public final class LoyaltyLoadCallback implements com.google.android.gms.maps.OnMapReadyCallback {

    public final SiteMapFragment fragment;
    public final FragmentHolder2 loader;
    public final TaggedDelegate listener;
    public final com.google.android.gms.maps.GoogleMap.OnCameraIdleListener mapCallback;

    public LoyaltyLoadCallback(SiteMapFragment fragment, FragmentHolder2 loader, TaggedDelegate listener, LocationSaveCallback mapCallback) {
        this.fragment = fragment;
        this.loader = loader;
        this.listener = listener;
        this.mapCallback = mapCallback;
    }

    @Override
    public final void onMapReady(com.google.android.gms.maps.GoogleMap mapBinder) {
        // The map is stored before the activity check, so the fragment holds it even while setup
        // waits.
        this.fragment.googleMap = mapBinder;
        WhiteLabelMainActivity activity = fragment.getAct();
        // If the fragment has no activity yet, setup is retried one second later. A
        // MapReadyRunnable carrying the same arguments is posted to the main thread for this.
        if (activity != null) {
            fragment.handleMapReady(mapBinder, this.loader, this.listener, this.mapCallback);
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(new MapReadyRunnable(this.fragment, mapBinder, this.loader, this.listener, this.mapCallback, 1
            ), 1000L);
        }
    }
}
