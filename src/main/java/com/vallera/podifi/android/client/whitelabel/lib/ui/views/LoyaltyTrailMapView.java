package com.vallera.podifi.android.client.whitelabel.lib.ui.views;

import app.delegate.TaggedDelegate;

import binder.MapDelegate;

import app.rewards.IllegalEnumException;

import com.google.android.gms.maps.GoogleMap;

import camera.CameraFactory;

import parcels.ParcelWriter;

import logging.AppLogger;

import android.content.Context;
import android.location.Location;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.AttributeSet;
import android.view.MotionEvent;

import contracts.MapState;
import contracts.Navigator;

import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Site;

import mapdelegate.MapDelegateStub;

import com.google.android.gms.maps.model.LatLngBounds;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.maps.CameraUpdate;

import com.google.android.gms.dynamic.IObjectWrapper;

public class LoyaltyTrailMapView extends MapView {
    public final TaggedDelegate trailCallback = new TaggedDelegate(this, 15);
    public MapState state;
    public WeakReference<Navigator> navigatorRef;
    public LoyaltyScheme loyaltyScheme;
    public HashMap sites;
    public HashMap markers;

    public LoyaltyTrailMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every map starts in UNKNOWN.
        this.setState(MapState.UNKNOWN);
    }

    // Moves the camera so that every site with a known location is visible
    public static void fitCameraToSites(LoyaltyTrailMapView view, GoogleMap map) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean hasLocation = false;
        // Keys must be Site instances; marker values are not read. An empty map, or one with no
        // located sites, leaves the camera unchanged.
        for (Map.Entry entry : (Set<Map.Entry>) view.markers.entrySet()) {
            Location location = ((Site) entry.getKey()).getLocation();
            if (location != null) {
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                hasLocation = true;
            }
        }
        if (hasLocation) {
            CameraUpdate update = CameraFactory.newLatLngBounds(builder.build());
            try {
                MapDelegate delegate = (MapDelegateStub) map.delegate;
                IObjectWrapper remoteObject = (IObjectWrapper) update.remoteObject;
                Parcel parcel = delegate.obtainParcel();
                ParcelWriter.writeInterface(parcel, remoteObject);
                delegate.transact(parcel, 4);
            } catch (RemoteException e) {
                // Rethrown unchecked, so callers need not declare RemoteException.
                throw new IllegalEnumException(e);
            }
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

    public void setNavigator(Navigator navigator) {
        // Held weakly so the map does not keep the navigator alive.
        this.navigatorRef = new WeakReference<>(navigator);
    }

    public void setState(MapState state) {
        this.state = state;
    }
}
