/*
 * Supplies device location to the app through a fixed fallback chain. getLastLocation asks the
 * fused client for its last fix when location permission is held and the app is either in the
 * foreground or was granted permissions, waiting up to one second when off the main thread. It
 * then returns the in-memory fix, else the coordinates stored in preferences, else the configured
 * default location. requestLocation asks for a fresh high-accuracy fix instead. setLastLocation
 * caches a fix and persists it. Registered handlers sit in a weak, deduplicated list, and every
 * method that touches shared state is synchronized on the instance.
 */
package app.location;

import app.handlers.CompletionListener;

import app.rewards.ObjectHolder;

import com.google.android.gms.tasks.Tasks;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Looper;

import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PermissionHelper;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import app.listeners.LocationUpdateHandler;

import com.google.android.gms.tasks.Task;

import com.google.android.gms.tasks.CancellationTokenSource;

import com.google.android.gms.tasks.CancellationToken;

import com.google.android.gms.location.FusedLocationProviderClient;

import com.google.android.gms.location.Priority;

import kotlin.jvm.functions.Function1;

public final class LocationProvider {
    /**
     * Token source of the most recent high-accuracy request; each requestLocation call that
     * reaches the fused client replaces it.
     */
    public CancellationTokenSource cancellationSource;

    public final LocationClientHolder locationClientHolder;

    /**
     * First choice in getLastLocation's fallback chain. Written by setLastLocation.
     */
    public Location lastLocation;

    // Callbacks are held weakly so registering does not keep them alive.
    public final CopyOnWriteArrayList<WeakReference<LocationUpdateHandler>> callbacks = new CopyOnWriteArrayList<>();

    /**
     * Last resort for a location, used only when it reports a configuration; its default location
     * is returned then.
     */
    public final ObjectHolder displayableCache;

    public final AppPreferences preferences;

    public final PermissionHelper permissionUtils;

    /**
     * Fixed at construction. When true, the fused client is queried even while inForeground is
     * false.
     */
    public final boolean permissionsGranted;

    /**
     * Either this or permissionsGranted must be true, along with location permission, before the
     * fused client is contacted.
     */
    public boolean inForeground;

    // Location work posted by the app runs here, off the main thread.
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LocationProvider(Context context, ObjectHolder displayableCache, AppPreferences preferences, boolean permissionsGranted, PermissionHelper permissionUtils) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(displayableCache, "displayableCache");
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        Intrinsics.checkNotNullParameter(permissionUtils, "permissionUtils");
        this.locationClientHolder = new LocationClientHolder(context);
        this.displayableCache = displayableCache;
        this.preferences = preferences;
        this.permissionsGranted = permissionsGranted;
        this.permissionUtils = permissionUtils;
    }

    /**
     * Ignores a callback that equals a live registered one, so each handler is notified once.
     * Cleared references are skipped by the check but left in the list.
     */
    public final synchronized void addCallback(LocationUpdateHandler callback) {
        Intrinsics.checkNotNullParameter(callback, "callback");
        for (WeakReference<LocationUpdateHandler> reference : this.callbacks) {
            LocationUpdateHandler handler = reference.get();
            if (handler != null && Intrinsics.areEqual(handler, callback)) {
                return;
            }
        }
        this.callbacks.add(new WeakReference<>(callback));
    }

    /**
     * Holding this object's lock during the wait, so other synchronized calls can block for up to
     * a second. The returned value comes from the fallback chain, never directly from the task
     * result.
     */
    public final synchronized Location getLastLocation() {
        Location location;
        if (this.permissionUtils.hasLocationPermission() && (this.inForeground || this.permissionsGranted)) {
            try {
                // The first getValue call builds the client; later calls reuse it.
                Task task = ((FusedLocationProviderClient) this.locationClientHolder.fusedClient.getValue()).getLastLocation();
                Intrinsics.checkNotNullExpressionValue(task, "getLastLocation(...)");
                // The listener is attached before any wait so it runs even when the method returns
                // without waiting.
                task.addOnCompleteListener(new CompletionListener(this, 4));
                // Wait up to a second for the result, but never on the main thread.
                if (!Intrinsics.areEqual(Thread.currentThread(), Looper.getMainLooper().getThread())) {
                    Tasks.await(task, 1L, TimeUnit.SECONDS);
                }
            } catch (TimeoutException e) {
                // A timeout or any other failure is logged only; the method still falls through to
                // the stored values.
                AppLogger.logger.logException(e, "Timed out waiting for last location");
            } catch (Exception e) {
                AppLogger.logger.logException(e, "General exception when waiting for last location");
            }
        }
        // Order: in-memory fix, then saved preferences, then the configuration default. If all
        // three are missing the result is null.
        location = this.lastLocation;
        if (location == null && ((location = this.preferences.getLastKnownLocation()) == null)) {
            location = this.displayableCache.hasConfiguration() ? this.displayableCache.getConfigurationOrDefault().getDefaultLocation() : null;
        }
        return location;
    }

    /**
     * The executor has one thread, so posted tasks run one at a time in submission order.
     */
    public final void post(Runnable task) {
        this.executor.execute(task);
    }

    /** The fix the app's jobs send: the same as getLastLocation. */
    public final Location getLocation() {
        return getLastLocation();
    }

    /**
     * Removes the first live reference equal to the callback. addCallback keeps at most one such
     * entry. An unknown callback leaves the list unchanged.
     */
    public final synchronized void removeCallback(LocationUpdateHandler callback) {
        WeakReference weakReference;
        Intrinsics.checkNotNullParameter(callback, "callback");
        Iterator iterator = this.callbacks.iterator();
        while (true) {
            // Reset on each pass so that a cleared reference, whose handler is null, never counts
            // as a match.
            boolean matches = false;
            if (!iterator.hasNext()) {
                weakReference = null;
                break;
            }
            weakReference = (WeakReference) iterator.next();
            LocationUpdateHandler handler = (LocationUpdateHandler) weakReference.get();
            if (handler != null) {
                matches = Intrinsics.areEqual(handler, callback);
            }
            if (matches) {
                break;
            }
        }
        if (weakReference != null) {
            this.callbacks.remove(weakReference);
        }
    }

    /**
     * How the completion is invoked depends on the path. With a query allowed, it goes to the
     * task's completion listener. Otherwise it gets the fallback location, and is never called
     * when that is null. On any exception it is called with null.
     */
    public final synchronized void requestLocation(Function1 completion) {
        Intrinsics.checkNotNullParameter(completion, "completion");
        try {
            if (this.permissionUtils.hasLocationPermission() && (this.inForeground || this.permissionsGranted)) {
                CancellationTokenSource source = new CancellationTokenSource();
                FusedLocationProviderClient client = (FusedLocationProviderClient) this.locationClientHolder.fusedClient.getValue();
                CancellationToken token = source.getToken();
                Task task = client.getCurrentLocation(Priority.PRIORITY_HIGH_ACCURACY, token);
                Intrinsics.checkNotNullExpressionValue(task, "getCurrentLocation(...)");
                // Stored only after getCurrentLocation returned a task, so a failed request leaves
                // the previous source in place.
                this.cancellationSource = source;
                task.addOnCompleteListener(new CompletionListener(completion, 3));
            } else {
                Location location = getLastLocation();
                if (location != null) {
                    completion.invoke(location);
                }
            }
        } catch (Exception e) {
            AppLogger.logger.log("Exception when requesting location updates");
            completion.invoke(null);
        }
    }

    /**
     * A null fix clears the in-memory value but leaves the saved coordinates, so getLastLocation
     * then falls back to preferences.
     */
    public final synchronized void setLastLocation(Location location) {
        this.lastLocation = location;
        AppPreferences appPreferences = this.preferences;
        if (location != null) {
            SharedPreferences.Editor editor = appPreferences.prefs.edit();
            // Coordinates are narrowed to float, which keeps about seven significant digits: a
            // latitude of 51.5073509 is stored as roughly 51.50735.
            float latitude = (float) location.getLatitude();
            editor.putFloat(AppPreferences.lastKnownLocationLatKey, latitude);
            float longitude = (float) location.getLongitude();
            editor.putFloat(AppPreferences.lastKnownLocationLonKey, longitude);
            editor.apply();
        }
    }
}
