package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import app.delegate.TaggedDelegate;

import com.google.android.gms.maps.GoogleMap;

import com.google.android.gms.maps.CameraUpdateFactory;

import logging.AppLogger;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.form.StampStatus;
import app.form.TrailNavigator;
import contracts.MapState;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Site;

import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import com.google.android.gms.maps.CameraUpdate;

public class LoyaltyTrailMapView extends MapView {
    public final TaggedDelegate trailCallback = new TaggedDelegate(this, 15);
    public MapState state;
    public WeakReference<TrailNavigator> navigatorRef;
    public LoyaltyScheme loyaltyScheme;
    public HashMap<Site, StampStatus> sites = new HashMap<>();
    public HashMap<String, Marker> markers = new HashMap<>();

    public LoyaltyTrailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every map starts in UNKNOWN.
        this.setState(MapState.UNKNOWN);
    }

    // Moves the camera so that every site with a known location is visible
    public static void moveCameraToSites(LoyaltyTrailMapView view, GoogleMap map) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasLocation = false;
        // The sites map is keyed by Site; its status values are not read. An empty map, or one with
        // no located sites, leaves the camera unchanged.
        for (Map.Entry entry : view.sites.entrySet()) {
            Location location = ((Site) entry.getKey()).getLocation();
            if (location != null) {
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                hasLocation = true;
            }
        }
        if (hasLocation) {
            CameraUpdate update = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
            map.moveCamera(update);
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent motionEvent) {
        int action = motionEvent.getAction();
        AppLogger.logger.debug("Dispatch touch event:" + motionEvent.getAction());
        AppLogger.logger.debug("Parent:" + getParent());
        // 0 is ACTION_DOWN and 1 is ACTION_UP.
        if (action == 0) {
            // Keep the parent from intercepting touches while a gesture is on the map.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (action == 1) {
            // Let the parent intercept touches again once the gesture ends.
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        // Always returns true, so the parent keeps routing the rest of each gesture to the map
        // whatever the map reports.
        super.dispatchTouchEvent(motionEvent);
        return true;
    }

    public MapState getState() {
        return state;
    }

    public void setNavigator(TrailNavigator navigator) {
        // Held weakly so the map does not keep the navigator alive.
        this.navigatorRef = new WeakReference<>(navigator);
    }

    public void setState(MapState state) {
        this.state = state;
    }
}
