/*
 * Turns geofence transition broadcasts into dwell-time reports and site refreshes. onReceive
 * rebuilds the triggering geofences from the intent's parcelled list and obtains a
 * GeofencingEvent. It then handles each geofence by transition: enter or dwell stores an entry
 * timestamp in preferences when none exists and reports an ENTRY; exit of the refresh fence sets
 * the provider's last location and requests a new fix; any other exit reports EXIT with the
 * minutes since the stored entry and clears it. A latch sized to the geofence count is handed to
 * each listener, and onReceive then blocks for up to the stay-alive seconds.
 */
package com.vallera.podifi.android.client.whitelabel.lib.geofence;

import logging.AppLogger;

import com.google.android.gms.internal.location.zzek;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.location.GeofencingEvent;

import dispatch.DispatchTask;
import app.geofence.DwellTimeListener;
import app.geofence.SiteRefreshListener;
import app.location.LocationProvider;

import com.google.android.gms.location.Geofence;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.DwellTime;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class GeoFenceReceiverService extends BroadcastReceiver {

    /**
     * Intent extra key holding the request id of the refresh fence, whose exit triggers a site
     * refresh instead of a dwell report; the class-name prefix keeps it distinct from other
     * extras.
     */
    public static final String refreshingFenceKeyExtra = GeoFenceReceiverService.class.getName() + ".refreshingFenceKey";
    /**
     * Intent extra key for how many seconds onReceive waits on the latch before returning; 15 when
     * the extra is absent.
     */
    public static final String stayAliveSecondsExtra = GeoFenceReceiverService.class.getName() + ".stayAliveSeconds";

    /**
     * Android creates receivers by reflection through a public no-argument constructor, so this
     * one must stay.
     */
    public GeoFenceReceiverService() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        AppLogger.log.debug("onReceive() for intent %s", intent);
        AppLogger.log.debug("Handling intent now ... ");
        // With a null intent or context, nothing is read and nothing is reported.
        if ((intent != null) && (context != null)) {
            int stayAliveTime = intent.getIntExtra(stayAliveSecondsExtra, 15);
            /* Handle geofence transitions */
            String action = intent.getAction();
            AppLogger.log.debug("Intent action is %s", action);
            // Get the GeofencingEvent from the intent.
            int errorCode = intent.getIntExtra("gms_error_code", -1);
            int transition = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1);
            // Test that the reported transition was one of the transitions we're interested in.
            int transitionType = -1;
            // Only enter (1), exit (2) and dwell (4) are copied; any other value leaves
            // transitionType at -1.
            switch (transition) {
                case 1: // enter
                    transitionType = 1;
                    break;
                case 2: // exit
                    transitionType = 2;
                    break;
                case 4: // dwell
                    transitionType = 4;
                    break;
                default:
                    break;
            }
            List triggeringGeofencesIds = null;
            // Each element holds one Geofence flattened to Parcel bytes.
            ArrayList<byte[]> listRaw = (ArrayList<byte[]>) intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list");
            if (listRaw != null) {
                ArrayList<Geofence> list = new ArrayList<Geofence>(listRaw.size());
                for (int i = 0, sz = listRaw.size(); i < sz; i++) {
                    byte[] rawGeo = listRaw.get(i);
                    Parcel parcel = Parcel.obtain();
                    parcel.unmarshall(rawGeo, 0, rawGeo.length);
                    // unmarshall leaves the read position at the end of the data, so it is rewound
                    // before the CREATOR reads the geofence; recycle then returns the parcel to
                    // its pool.
                    parcel.setDataPosition(0);
                    Geofence geofence = zzek.CREATOR.createFromParcel(parcel);
                    parcel.recycle();
                    list.add(geofence);
                }
                triggeringGeofencesIds = list;
            }


            // Kept for the refresh branch, where it becomes the provider's last location.
            Location triggeringLocation = intent.getParcelableExtra("com.google.android.location.intent.extra.triggering_location");

            GeofencingEvent geofencingEvent;
            // With neither a geofence list nor an error code, the intent is not treated as a
            // geofencing event, and the method logs and returns below.
            if ((triggeringGeofencesIds == null) && (errorCode == -1)) {
                geofencingEvent = null;
            } else {
                GeofencingEvent g = GeofencingEvent.fromIntent(intent);
                geofencingEvent = g;
            }

            if (geofencingEvent == null) {
                AppLogger.log.error("Error, geofencing event is null");
                return;
            }
            // An error code other than -1 is only logged; no geofence is handled and the latch is
            // never created.
            if (geofencingEvent.getErrorCode() != -1) {
                AppLogger.log.error("Error with geofence: %s", geofencingEvent.getErrorCode());
            } else {
                int geotransition = geofencingEvent.getGeofenceTransition();
                String refreshingFenceKey = intent.getStringExtra(refreshingFenceKeyExtra);

                List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
                if (triggeringGeofences != null) {
                    // The latch has one count per triggering geofence and is passed to every dwell
                    // and refresh listener created in the loop.
                    CountDownLatch latch = new CountDownLatch(triggeringGeofences.size());

                    for (Geofence geofence : triggeringGeofences) {
                        String requestId = geofence.getRequestId();
                        switch (geotransition) {
                            case 1: // enter
                            // Enter and dwell share one path, so a dwell after an enter reports
                            // ENTRY again but keeps the first timestamp.
                            case 4: { // dwell
                                AppLogger.log.debug("ENTER %s", requestId);

                                // The geofence request id is the key for the beacon lookup.
                                Beacon beacon = Beacon.get(requestId);

                                WhiteLabelApplication application = (WhiteLabelApplication) context.getApplicationContext();
                                if (application == null) {
                                    break;
                                }

                                WhiteLabelApplication app = (WhiteLabelApplication) context.getApplicationContext();
                                // A value of -1 or less means no entry time is stored; only then
                                // is the current time saved under fenceDwellPrefix plus the site
                                // key, so repeated enter or dwell events keep the first start.
                                if (app == null || app.appPreferences.getMinutesSinceFenceDwell(beacon) <= -1) {
                                    AppLogger.log.debug("Saving dwell time for beacon %s", beacon.getSiteKey());
                                    application.appPreferences.prefs.edit()
                                            .putLong(AppPreferences.fenceDwellPrefix + beacon.getSiteKey(), System.currentTimeMillis())
                                            .apply();
                                }

                                DwellTime.Builder builder = new DwellTime.Builder();
                                builder.setSiteKey(beacon.getSiteKey());
                                builder.setEventType("ENTRY");
                                // ENTRY reports carry an empty minutes string; only EXIT carries a
                                // count.
                                builder.setMinutes("");

                                DwellTime dwellTime = builder.build();

                                ((WhiteLabelApplication) context.getApplicationContext()).sdk.reportDwellTime(new DwellTimeListener(context, this, latch), dwellTime);
                            }
                            break;
                            case 2: { // exit
                                AppLogger.log.debug("EXIT %s", requestId);

                                /* First check if this is the refresh location exit */
                                if (requestId.equals(refreshingFenceKey)) {
                                    AppLogger.log.debug("Refresh fence exit, refreshing sites, requesting location fix...");

                                    WhiteLabelApplication application = (WhiteLabelApplication) context.getApplicationContext();
                                    if (application != null) {
                                        SiteRefreshListener listener = new SiteRefreshListener(context, this, latch);
                                        LocationProvider locationProvider = application.locationProvider;
                                        // Location requests are serialized on the provider
                                        synchronized (locationProvider) {
                                            // The transition's fix is the device's last location:
                                            // the new refresh fence is centred on it.
                                            locationProvider.setLastLocation(triggeringLocation);
                                            AppLogger.log.debug("Requesting current location ...");
                                            locationProvider.requestLocation(new DispatchTask(listener, 4));
                                        }
                                    }
                                } else {
                                    Beacon beacon = Beacon.get(requestId);

                                    AppLogger.log.debug("Reporting dwell time when user exits zone!");

                                    WhiteLabelApplication app = (WhiteLabelApplication) context.getApplicationContext();
                                    // An exit is reported only when an entry time was stored,
                                    // since the minutes are measured from it.
                                    if (app != null && app.appPreferences.getMinutesSinceFenceDwell(beacon) > -1) {
                                        DwellTime.Builder builder = new DwellTime.Builder();
                                        builder.setSiteKey(beacon.getSiteKey());
                                        builder.setEventType("EXIT");

                                        long minsDwell = 0;
                                        WhiteLabelApplication application = (WhiteLabelApplication) context.getApplicationContext();
                                        if (application != null) {
                                            minsDwell = application.appPreferences.getMinutesSinceFenceDwell(beacon);
                                            AppLogger.log.debug("Got dwell minutes for beacon: %s of %s", minsDwell, beacon.getSiteKey());
                                        }
                                        String strDwellTime = String.valueOf(minsDwell);
                                        builder.setMinutes(strDwellTime);

                                        DwellTime dwellTime = builder.build();

                                        AppPreferences appPreferences = ((WhiteLabelApplication) context.getApplicationContext()).appPreferences;
                                        // Removing the timestamp makes the next enter store a
                                        // fresh start and stops a repeated exit from being
                                        // reported again.
                                        appPreferences.prefs.edit()
                                                .remove(AppPreferences.fenceDwellPrefix + beacon.getSiteKey())
                                                .apply();

                                        AppLogger.log.debug("Sending dwell time for beacon: %s minutes: %s", beacon.getSiteKey(), strDwellTime);

                                        ((WhiteLabelApplication) context.getApplicationContext()).sdk.reportDwellTime(new DwellTimeListener(context, this, latch), dwellTime);
                                    } else {
                                        AppLogger.log.debug("Reporting dwell time when user exits zone - no reporting as no entry time recorded!");
                                    }
                                }
                            }
                            break;
                            default: {
                                break;
                            }
                        }
                    }

                    /* Wait for all executions before ending */
                    try {
                        // Blocks the receiver thread until the latch reaches zero or the
                        // stay-alive seconds pass; await returns true only in the first case.
                        boolean awaitResult = latch.await(stayAliveTime, TimeUnit.SECONDS);
                        AppLogger.log.debug("Geofence receiver DONE, timed out: %s", awaitResult);
                    } catch (Exception ex) {
                        // An interrupt while waiting lands here and is only logged; the receiver
                        // then returns.
                        AppLogger.log.warn(ex, "Failed to execute receiver in time!");
                    }
                }
            }
        }
    }
}
