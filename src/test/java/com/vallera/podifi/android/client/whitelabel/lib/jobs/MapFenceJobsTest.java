/*
 * Tests the site map and geofencing under Robolectric. The map's markers are captured through
 * MapEngine, and fence requests are captured by a shadow of Play services' LocationServices that
 * this class installs through @Config. The shadow's request list is static and shared by all
 * tests, so startWatching clears it before a scenario, and lastFences reads the newest entry.
 * awaitTimed moves the main looper's clock forward so that delayed work runs while a condition is
 * polled.
 */
package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Tasks;
import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SiteMapFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import app.geofence.GeofenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The site map's markers, and the refresh fence and reboot. */
@Config(shadows = MapFenceJobsTest.ShadowLocationServices.class)
public class MapFenceJobsTest extends AppTestBase {

    /** The device's Play services location API: it takes the fence requests that it is given. */
    @Implements(LocationServices.class)
    public static class ShadowLocationServices {
        /**
         * Shared by every client the shadow returns and across tests. Only startWatching clears
         * it.
         */
        static final List<GeofencingRequest> requests = new ArrayList<>();
        /**
         * The target for Object methods such as hashCode and toString, so the proxy client answers
         * them like a plain object.
         */
        static final Object device = new Object();

        /**
         * Replaces the real static method, so every geofencing client the app obtains is the
         * recording proxy below.
         */
        @Implementation
        protected static GeofencingClient getGeofencingClient(final Context context) {
            return (GeofencingClient) Proxy.newProxyInstance(GeofencingClient.class.getClassLoader(), new Class<?>[]{GeofencingClient.class},
                    (proxy, method, args) -> {
                        if (method.getName().equals("addGeofences")) {
                            // The request is recorded before the call returns, so a test sees it
                            // as soon as the app calls addGeofences.
                            requests.add((GeofencingRequest) args[0]);
                        }
                        // Every client call other than an Object method returns a task already
                        // completed with a null result, so the app's success handlers run without
                        // waiting.
                        return method.getDeclaringClass() == Object.class ? method.invoke(device, args) : Tasks.forResult(null);
                    });
        }
    }

    /** The main looper run, its clock going on, until done holds. */
    private static void awaitTimed(final java.util.function.BooleanSupplier done) throws InterruptedException {
        await(() -> {
            // idleFor advances the looper's clock by 500 ms and runs messages that fall due,
            // including delayed posts that a plain idle would leave waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return done.getAsBoolean();
        });
    }

    @Test
    public void siteMapShowsThePlatformsSitesAsMarkers() throws Exception {
        final WhiteLabelApplication app = startApp();
        final WhiteLabelMainActivity main = startReturningUser(app, "fence-");
        tapMenu(main, "location");
        final SiteMapFragment map = await(main, SiteMapFragment.class);
        // Loading the engine hands a recording map to the callbacks the map view holds; drawn then
        // fills as the app adds markers.
        final List<MarkerOptions> drawn = new MapEngine().load(map.mapView).drawn;
        awaitTimed(() -> drawn.size() >= 3);
        final Set<String> titles = new TreeSet<>();
        for (final MarkerOptions marker : drawn) {
            // Each entry is the title plus LatLng's "lat/lng: (lat,lng)" text. The TreeSet makes
            // drawing order irrelevant, and the exact-set assertion fails if extra markers appear.
            titles.add(marker.getTitle() + " " + marker.getPosition());
        }
        System.out.println("Markers: " + titles);
        assertEquals(Set.of("Central Station lat/lng: (51.5072,-0.1276)", "Harbour Side lat/lng: (51.5055,-0.0754)",
                "Hill Top lat/lng: (52.2053,0.1218)"), titles);
    }

    /** The app as started, allowed to watch fences in the background, its last fix at the place given. */
    private static WhiteLabelApplication startWatching(final WhiteLabelApplication app, final double latitude, final double longitude) {
        // Clearing first means lastFences and the size checks see only requests made after this
        // start.
        ShadowLocationServices.requests.clear();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // The last fix is what the app centres its fences on.
        app.locationProvider.setLastLocation(at(latitude, longitude));
        return app;
    }

    private static Location at(final double latitude, final double longitude) {
        // The provider name only labels the fix.
        final Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /** The fences of the last request given to the location API: id, centre and radius. */
    private static List<String> lastFences() {
        final List<String> fences = new ArrayList<>();
        // Throws on an empty list, so callers wait for a request first. Radius is a float, so
        // 10000 prints as "10000.0".
        for (final Geofence fence : ShadowLocationServices.requests.get(ShadowLocationServices.requests.size() - 1).getGeofences()) {
            fences.add(fence.getRequestId() + " " + fence.getLatitude() + "," + fence.getLongitude() + " " + fence.getRadius());
        }
        return fences;
    }

    @Test
    public void leavingTheRefreshFenceSetsTheFencesAroundTheNewFix() throws Exception {
        // Starts at 51.5050,-0.0760, which is also the centre of the exit fence built below.
        final WhiteLabelApplication app = startWatching(startApp(), 51.5050, -0.0760);
        startMain(app);
        awaitTimed(() -> !ShadowLocationServices.requests.isEmpty());
        System.out.println("Fences at start: " + lastFences());
        // Recording the count lets the wait below detect a request made after the exit, not the
        // one from start-up.
        final int before = ShadowLocationServices.requests.size();
        // The user goes on to Central Station, out of the refresh fence: the transition reports the new fix.
        final Geofence fence = new Geofence.Builder().setRequestId(GeofenceManager.refreshFenceId).setCircularRegion(51.5050, -0.0760, 10000)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT).setExpirationDuration(-1L).build();
        // The fence is marshalled into bytes and sent as the geofence list extra, alongside the
        // transition type and the triggering location.
        final Parcel parcel = Parcel.obtain();
        ((android.os.Parcelable) fence).writeToParcel(parcel, 0);
        final ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        // buildReceiverIntent returns a pending intent, and its shadow exposes the wrapped intent,
        // so broadcasting that intent reaches the app's own geofence receiver.
        app.sendBroadcast(shadowOf(app.geofenceManager.buildReceiverIntent()).getSavedIntent()
                .putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_EXIT)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at(51.5072, -0.1276)));
        awaitTimed(() -> ShadowLocationServices.requests.size() > before);
        System.out.println("Fences after leaving: " + lastFences());
        // The refresh fence is expected to move to the triggering fix at 51.5072,-0.1276 and keep
        // its 10000 m radius.
        assertTrue(lastFences().toString(), lastFences().contains(GeofenceManager.refreshFenceId + " 51.5072,-0.1276 10000.0"));
    }

    @Test
    public void fencesComeBackAfterAReboot() throws Exception {
        // The app has kept its configuration and last fix; the user allows background location and the device restarts.
        final WhiteLabelApplication app = startApp();
        app.locationProvider.setLastLocation(at(51.5050, -0.0760));
        // Waits until the configuration holds a positive locationRadius, so the reboot below
        // starts with configuration already loaded.
        awaitTimed(() -> app.objectHolder.getConfigurationOrDefault().configuration.getInt("locationRadius", 0) > 0);
        // Grants background location and clears requests only after start-up, so the fences
        // checked come from the reboot.
        startWatching(app, 51.5050, -0.0760);
        // The boot receiver waits for the sites' search (at most 5 s): it returns with the answer.
        final long start = System.nanoTime();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // The broadcast plus an idle must finish in under 4000 ms, less than the receiver's 5 s
        // limit, showing the receiver did not block for the whole search.
        assertTrue("the boot broadcast held the main thread", (System.nanoTime() - start) / 1000000L < 4000);
        // More than one fence means the sites' fences have joined the refresh fence.
        awaitTimed(() -> !ShadowLocationServices.requests.isEmpty() && lastFences().size() > 1);
        System.out.println("Fences after reboot: " + lastFences());
        // Double's text drops trailing zeros, so the fix 51.5050,-0.0760 appears as
        // "51.505,-0.076". The harbour site's fence is expected to have a 150 m radius.
        assertTrue(lastFences().toString(), lastFences().containsAll(List.of("site-harbour 51.5055,-0.0754 150.0",
                GeofenceManager.refreshFenceId + " 51.505,-0.076 10000.0")));
    }
}
