package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.google.android.gms.maps.GoogleMap;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The map takes one camera idle listener; this one passes the event on to each of its listeners.
 */
public final class CameraIdleListeners implements GoogleMap.OnCameraIdleListener {
    public final CopyOnWriteArrayList<GoogleMap.OnCameraIdleListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public final void onCameraIdle() {
        for (GoogleMap.OnCameraIdleListener listener : this.listeners) {
            listener.onCameraIdle();
        }
    }
}
