/*
 * Registers and prunes platform geofences for the stored sites closest to the device. collectSites
 * ranks the stored sites by distance and keeps up to 99 of them as the wanted set. It passes that
 * set to removeUntrackedFences, which works out which remembered fences are stale and removes them
 * either by id or through the shared PendingIntent. applyFenceUpdate then brings trackedFences in
 * line with the removal result. It builds fences for the wanted sites not already tracked, plus
 * one large exit fence around the current fix, and submits them with the same PendingIntent.
 * Removal and registration finish asynchronously, in listener objects that receive this manager
 * and the site collections.
 */
package app.geofence;

import com.google.android.gms.location.GeofencingClient;

import listeners.FenceRegistrationListener;

import com.google.android.gms.location.LocationServices;



import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import android.os.Build;

import android.app.PendingIntent;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.common.internal.Preconditions;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceReceiverService;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import logging.AppLogger;
import logging.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps platform geofence registrations in step with the stored sites nearest the device.
 * trackedFences mirrors the site fences taken as registered. lastSetupTime is set back to 0
 * under lock when a pass ends after requesting additions, and on most failures.
 */
public final class GeofenceManager {
    /**
     * Request id of the 10 km exit fence built in applyFenceUpdate. The same value is also put as
     * an extra on every receiver intent.
     */
    public static final String refreshFenceId = GeofenceManager.class.getName().concat(".refreshFence");
    public final WhiteLabelApplication application;
    /**
     * Created once from the application. Every add and remove request in this class goes through
     * it.
     */
    public final GeofencingClient geofencingClient;
    /**
     * Written only under lock, and this class only ever writes 0 to it.
     */
    public long lastSetupTime = 0;
    /**
     * Copy-on-write, so the loop in applyFenceUpdate walks a snapshot even if a completion
     * listener changes the list meanwhile. removeAll and remove match MonitoredSite entries by
     * equals.
     */
    public final CopyOnWriteArrayList trackedFences = new CopyOnWriteArrayList();
    public final Object lock = new Object();

    public GeofenceManager(WhiteLabelApplication whiteLabelApplication) {
        this.application = whiteLabelApplication;
        int sdkVersion = Build.VERSION.SDK_INT;
        this.geofencingClient = LocationServices.getGeofencingClient(whiteLabelApplication);
    }

    /**
     * Runs a whole setup pass. A SecurityException from the removal step is only logged. Any other
     * exception here also counts as a failed pass.
     */
    public final void collectSites() {
        WhiteLabelApplication whiteLabelApplication = this.application;
        try {
            Location location = whiteLabelApplication.locationProvider.getLocation();
            AppLogger.logger.debug("Setting up fences now, current location: %s", location);
            ArrayList displayables = WhiteLabelUtils.toDisplayables(whiteLabelApplication.objectHolder.getStoredList("list.sites"));
            // Sorting against the current fix puts the closest sites first, so the cut below keeps
            // the nearest ones. For example, with 250 stored sites only the nearest 99 become
            // candidates.
            WhiteLabelUtils.sortByLocation(displayables, location);
            // A set, so two sites that produce equal MonitoredSite values collapse into one wanted
            // fence.
            HashSet wantedFences = new HashSet();
            // With the one refresh fence added in applyFenceUpdate, a pass from here submits at
            // most 100 fences.
            for (int i = 0; i < 99 && i < displayables.size(); i++) {
                wantedFences.add(MonitoredSite.create(((Displayable) displayables.get(i)).getSite(), whiteLabelApplication.objectHolder.getConfigurationOrDefault()));
            }
            try {
                removeUntrackedFences(wantedFences, location);
            } catch (SecurityException e) {
                AppLogger.logger.error(e, "Security exception", new Object[0]);
            }
        } catch (Exception e) {
            AppLogger.logger.error(e, "Exception when setting up fences", new Object[0]);
            synchronized (this.lock) {
                this.lastSetupTime = 0L;
            }
        }
    }

    public final PendingIntent buildReceiverIntent() {
        // Android 12 and later require a mutability flag on a PendingIntent, so the larger flag
        // value is used there.
        int flags = PlatformUtils.isAtLeastS() ? 167772160 : 134217728;
        WhiteLabelApplication whiteLabelApplication = this.application;
        Intent intent = new Intent(whiteLabelApplication, (Class<?>) GeoFenceReceiverService.class);
        intent.setAction("com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceReceiverService.intent.RECEIVED");
        intent.putExtra(GeoFenceReceiverService.refreshingFenceKeyExtra, refreshFenceId);
        intent.putExtra(GeoFenceReceiverService.stayAliveSecondsExtra, 15);
        // The fixed request code and the identical intent make every call resolve to the same
        // broadcast PendingIntent. This is what lets removeGeofences(receiverIntent) drop every
        // fence registered with it.
        return PendingIntent.getBroadcast(whiteLabelApplication, 1212431, intent, flags);
    }

    /**
     * success is the removal result and list holds the fences that were asked to be removed.
     * collection is the wanted set and is changed in place. location is the fix used for the
     * refresh fence.
     */
    public final void applyFenceUpdate(boolean success, List list, Collection collection, Location location) {
        Logger logger = AppLogger.logger;
        logger.debug("Removing geo fences result was success: %s", Boolean.valueOf(success));
        CopyOnWriteArrayList tracked = this.trackedFences;
        // On success, only the removed fences leave the remembered list. On failure the list is
        // cleared, so every wanted site is added again below.
        if (success) {
            tracked.removeAll(list);
        } else {
            tracked.clear();
        }
        logger.debug("After removal, updated remembered geofence tracking list count: %s fences", Integer.valueOf(tracked.size()));
        // Drops still-tracked sites from the wanted collection, leaving only sites that need a new
        // fence. For example, wanted {A,B,C} with A and B tracked leaves {C}.
        Iterator it = tracked.iterator();
        while (it.hasNext()) {
            collection.remove((MonitoredSite) it.next());
        }
        AppLogger.logger.debug("Will be adding %s new fences (+1 refresh fence update)", Integer.valueOf(collection.size()));
        PendingIntent receiverIntent = buildReceiverIntent();
        WhiteLabelApplication whiteLabelApplication = this.application;
        // A locationRadius of 0 or less, including a missing key, skips building and adding any
        // fence. The pass still ends normally below.
        int defaultRadius = whiteLabelApplication.objectHolder.getConfigurationOrDefault().configuration.getInt("locationRadius", 0);
        if (defaultRadius > 0) {
            ArrayList fences = new ArrayList();
            int fenceCount = 0;
            for (Object entry : collection) {
                String coordinates = "";
                Location siteLocation = ((MonitoredSite) entry).location;
                // Sites without a location get no fence and do not count toward the cap.
                if (siteLocation != null) {
                    // Once 100 site fences exist, later sites are still iterated but ignored.
                    if (fenceCount < 100) {
                        try {
                            int radius = defaultRadius;
                            String radiusText = ((MonitoredSite) entry).radiusText;
                            // A per-site radius overrides the configured default: "250" gives 250,
                            // while "0" or text that cannot be parsed falls back to the default.
                            if (radiusText != null) {
                                try {
                                    radius = Integer.parseInt(radiusText);
                                    if (radius == 0) {
                                        radius = defaultRadius;
                                    }
                                } catch (Exception e) {
                                    AppLogger.logger.error(e, "Failed to parse radius string to int: %s", radiusText);
                                    radius = defaultRadius;
                                }
                            }
                            String fenceId = ((MonitoredSite) entry).fenceId;
                            String siteName = ((MonitoredSite) entry).siteName;
                            Geofence.Builder geofenceBuilder = new Geofence.Builder();
                            geofenceBuilder.setCircularRegion(siteLocation.getLatitude(), siteLocation.getLongitude(), radius);
                            Preconditions.checkNotNull(fenceId, "Request ID can't be set to null");
                            geofenceBuilder.setRequestId(fenceId);
                            int loiteringDelay = whiteLabelApplication.objectHolder.getConfigurationOrDefault().configuration.getInt("geofenceLoiteringDelay", 0);
                            // A positive loitering delay switches the fence from enter-and-exit
                            // transitions to exit-and-dwell, with the delay as the dwell time.
                            if (loiteringDelay > 0) {
                                geofenceBuilder.setTransitionTypes(6);
                                geofenceBuilder.setLoiteringDelay(loiteringDelay);
                            } else {
                                geofenceBuilder.setTransitionTypes(3);
                            }
                            // -1 is the platform's never-expire value, so these fences stay until
                            // they are removed.
                            geofenceBuilder.setExpirationDuration(-1L);
                            int responsiveness = whiteLabelApplication.objectHolder.getConfigurationOrDefault().configuration.getInt("geofenceNotificationResponsiveness", 0);
                            // Responsiveness stays at the platform default unless it is configured
                            // as a positive value.
                            if (responsiveness > 0) {
                                geofenceBuilder.setNotificationResponsiveness(responsiveness);
                            }
                            fences.add(geofenceBuilder.build());
                            fenceCount++;
                            if (((MonitoredSite) entry).location != null) {
                                coordinates = ((MonitoredSite) entry).location.getLatitude() + "," + ((MonitoredSite) entry).location.getLongitude();
                            }
                            AppLogger.logger.debug("Adding fence %s (%s, %s, %s radius: %s)", Integer.valueOf(fenceCount), siteName, fenceId, coordinates, Integer.valueOf(radius));
                        } catch (SecurityException e) {
                            AppLogger.logger.error(e, "Security exception when registering location fence", new Object[0]);
                        }
                    }
                } else {
                    AppLogger.logger.warn("Location is null for site: %s", ((MonitoredSite) entry).siteName);
                }
            }
            // Centred on the current fix with a 10 km radius and reporting exit only, so leaving
            // that area produces an event on the receiver intent for refreshFenceId. Without a
            // fix, this fence is skipped.
            if (location != null) {
                try {
                    Geofence.Builder refreshBuilder = new Geofence.Builder();
                    refreshBuilder.setCircularRegion(location.getLatitude(), location.getLongitude(), 10000.0f);
                    String refreshId = refreshFenceId;
                    Preconditions.checkNotNull(refreshId, "Request ID can't be set to null");
                    refreshBuilder.setRequestId(refreshId);
                    refreshBuilder.setTransitionTypes(2);
                    refreshBuilder.setExpirationDuration(-1L);
                    fences.add(refreshBuilder.build());
                    AppLogger.logger.debug("Adding fence %s (%s, %s, %s radius: %s)", Integer.valueOf(fenceCount + 1), "refresh", location.getLatitude() + "," + location.getLongitude(), refreshId, 10000);
                } catch (SecurityException e) {
                    AppLogger.logger.error(e, "Security exception when registering refresh location fence", new Object[0]);
                }
            } else {
                AppLogger.logger.warn("Cannot register user fence as current location is null", new Object[0]);
            }
            try {
                AppLogger.logger.debug("Adding geofences now", new Object[0]);
                Logger logger2 = AppLogger.logger;
                int responsiveness = whiteLabelApplication.objectHolder.getConfigurationOrDefault().configuration.getInt("geofenceNotificationResponsiveness", 0);
                int loiteringDelay = whiteLabelApplication.objectHolder.getConfigurationOrDefault().configuration.getInt("geofenceLoiteringDelay", 0);
                logger2.debug("Geo responsiveness: %s loitering delay: %s", Integer.valueOf(responsiveness), Integer.valueOf(loiteringDelay));
                // Nothing is sent when no fence was built. For example, this happens when every
                // wanted site lacks a location and there is no fix.
                if (fences.size() > 0) {
                    // The initial trigger mirrors the transition choice: dwell when a loitering
                    // delay is set, enter otherwise. It is masked to the three trigger bits.
                    int initialTrigger = whiteLabelApplication.objectHolder.getConfigurationOrDefault().configuration.getInt("geofenceLoiteringDelay", 0) > 0 ? 4 : 1;
                    GeofencingClient geofencingApi = this.geofencingClient;
                    ArrayList checkedFences = new ArrayList();
                    Iterator fenceIterator = fences.iterator();
                    while (fenceIterator.hasNext()) {
                        Geofence geofence = (Geofence) fenceIterator.next();
                        // Copies the fences into a checked list, rejecting null entries before the
                        // request is built.
                        Preconditions.checkArgument(geofence != null, "Geofence must be created using Geofence.Builder.");
                        checkedFences.add(geofence);
                    }
                    Preconditions.checkArgument(!checkedFences.isEmpty(), "No geofence has been added to this request.");
                    GeofencingRequest geofencingRequest = new GeofencingRequest.Builder().setInitialTrigger(initialTrigger & 7).addGeofences(new ArrayList(checkedFences)).build();
                    // Registration completes asynchronously. The listener gets this manager and
                    // the sites still counted as new, which can include sites that got no fence
                    // because of a missing location or the cap.
                    geofencingApi.addGeofences(geofencingRequest, receiverIntent).addOnCompleteListener(new FenceRegistrationListener(1, this, collection));
                }
            } catch (SecurityException e) {
                AppLogger.logger.error(e, "Security exception", new Object[0]);
            }
        }
        AppLogger.logger.debug("Setupfences DONE", new Object[0]);
        synchronized (this.lock) {
            this.lastSetupTime = 0L;
        }
    }

    /**
     * Stale means remembered but not wanted. For example, tracked {A,B,C} with wanted {B,C,D}
     * gives stale {A}.
     */
    public final void removeUntrackedFences(HashSet wantedFences, Location location) {
        CopyOnWriteArrayList tracked = this.trackedFences;
        ArrayList staleFences = new ArrayList(tracked);
        Logger logger = AppLogger.logger;
        logger.debug("Currently tracking %s fences (remembered fences)", Integer.valueOf(tracked.size()));
        staleFences.removeAll(wantedFences);
        logger.debug("Fences that we should not be tracking any more count: %s", Integer.valueOf(staleFences.size()));
        Iterator it = staleFences.iterator();
        while (it.hasNext()) {
            MonitoredSite monitoredSite = (MonitoredSite) it.next();
            AppLogger.logger.debug("Fence to remove: %s", monitoredSite);
        }
        PendingIntent receiverIntent = buildReceiverIntent();
        // When nothing is stale but something is tracked, no removal call is needed. The update is
        // applied at once, as a successful removal of an empty list.
        if (staleFences.isEmpty() && tracked.size() > 0) {
            applyFenceUpdate(true, staleFences, wantedFences, location);
        } else {
            GeofencingClient geofencingApi = this.geofencingClient;
            // Removal by id is used only when fences are tracked, the stale count is not exactly
            // 99, and locationRadius is non-zero. With nothing tracked, stale is empty and the
            // test above fails, so a fresh start always clears through the intent.
            if (staleFences.size() != 99 && tracked.size() != 0 && this.application.objectHolder.getConfigurationOrDefault().configuration.getInt("locationRadius", 0) != 0) {
                AppLogger.logger.debug("Removing individual fences", new Object[0]);
                ArrayList fenceIds = new ArrayList();
                Iterator staleIterator = staleFences.iterator();
                while (staleIterator.hasNext()) {
                    fenceIds.add(((MonitoredSite) staleIterator.next()).fenceId);
                }
                // Both removal paths give the listener the stale set, the wanted set and the fix.
                // They differ only in the trailing argument: 1 here and 0 below.
                geofencingApi.removeGeofences(fenceIds).addOnCompleteListener(new FenceRemovalListener(this, staleFences, wantedFences, location, 1));
            } else {
                AppLogger.logger.debug("Removing all fences using pending intent", new Object[0]);
                geofencingApi.removeGeofences(receiverIntent).addOnCompleteListener(new FenceRemovalListener(this, staleFences, wantedFences, location, 0));
            }
        }
    }
}
