/*
 * Carries a Google map and the listeners built for it to the site map fragment. When run, it hands
 * them all to the fragment's handleMapReady in one call, so the map is set up only once the
 * runnable is run.
 */
package tasks;

import app.delegate.TaggedDelegate;

import com.google.android.gms.maps.GoogleMap;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.FragmentHolder2;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;

/**
 * Map setup put off until the fragment has its activity. Mode 1 hands the map and its listeners to
 * handleMapReady.
 */
public final class MapReadyRunnable implements Runnable {
    public final SiteMapFragment fragment;
    public final GoogleMap map;
    public final FragmentHolder2 clickListener;
    public final TaggedDelegate infoWindowAdapter;
    public final GoogleMap.OnCameraIdleListener cameraIdleListener;
    public final int mode;

    public MapReadyRunnable(SiteMapFragment fragment, GoogleMap map, FragmentHolder2 clickListener, TaggedDelegate infoWindowAdapter, GoogleMap.OnCameraIdleListener cameraIdleListener, int mode) {
        this.fragment = fragment;
        this.map = map;
        this.clickListener = clickListener;
        this.infoWindowAdapter = infoWindowAdapter;
        this.cameraIdleListener = cameraIdleListener;
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The map and listeners go on exactly as they were given to the constructor, with no null
        // check here, so whatever the creator supplied reaches handleMapReady.
        this.fragment.handleMapReady(this.map, this.clickListener, this.infoWindowAdapter, this.cameraIdleListener);
    }
}
