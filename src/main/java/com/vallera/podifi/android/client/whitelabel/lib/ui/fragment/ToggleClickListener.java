/*
 * Click handler for SiteMapFragment controls: mode 0 recentres the map on the last known location,
 * and any other mode pops the activity's back stack.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final SiteMapFragment fragment;

    public ToggleClickListener(final SiteMapFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final SiteMapFragment i = fragment;
        switch (mode) {
            case 0:
                // getMapAsync calls back once the map is ready, so recentring waits for map
                // loading.
                i.mapView.getMapAsync(new MapReadyCallback(i, 0));
                break;
            default:
                // Popping the back stack fires listeners such as ClusterUnselectCallback.
                i.getAct().getSupportFragmentManager().popBackStack();
                break;
        }
    }
}
