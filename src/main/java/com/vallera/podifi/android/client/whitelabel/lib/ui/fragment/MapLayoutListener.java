/*
 * Layout listener that acts on a GoogleMap once its host view has been laid out. Action 0 targets
 * a SiteMapFragment and calls handleMapLoaded; any other code targets a MarkerHolder and moves the
 * camera to its sites. Each path removes the listener before acting, so it runs once per
 * registration.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.view.ViewTreeObserver;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;

import logging.AppLogger;
import com.google.android.gms.maps.GoogleMap;
import app.form.MarkerHolder;

public final class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final int action;
    public final GoogleMap binder;
    public final Object target;

    public MapLayoutListener(Object obj, GoogleMap mapBinder, int i) {
        this.action = i;
        this.target = obj;
        this.binder = mapBinder;
    }

    @Override
    public final void onGlobalLayout() {
        int i = this.action;
        GoogleMap mapBinder = this.binder;
        Object obj = this.target;
        switch (i) {
            case 0:
                AppLogger.logger.debug("onGlobalLayout()", new Object[0]);
                // The target is cast by action code, so the constructor's Object must be a
                // SiteMapFragment for 0 and a MarkerHolder otherwise, or a ClassCastException
                // follows.
                SiteMapFragment siteMapFragment = (SiteMapFragment) obj;
                View view = siteMapFragment.mapView;
                // With no mapView the listener stays registered, and handleMapLoaded waits for a
                // later layout pass.
                if (view != null) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    siteMapFragment.handleMapLoaded(mapBinder);
                    return;
                }
                return;
            default:
                AppLogger.logger.debug("onGlobalLayout()", new Object[0]);
                MarkerHolder markerHolder = (MarkerHolder) obj;
                ViewTreeObserver viewTreeObserver = markerHolder.view.getViewTreeObserver();
                viewTreeObserver.removeOnGlobalLayoutListener(this);
                LoyaltyTrailMapView.moveCameraToSites(markerHolder.view, mapBinder);
                return;
        }
    }
}
