package com.vallera.podifi.android.client.whitelabel.lib.jobs;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;

import com.google.android.gms.location.Geofence;
import com.vallera.podifi.android.client.whitelabel.lib.AppTestBase;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceReceiverService;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.EmptyWalletFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;

import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import org.robolectric.shadows.ShadowDialog;

import app.form.PushNotificationDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Geofence dwell time, beacons, the location fix. */
public class GeoJobsTest extends AppTestBase {

    /** The texts of the notifications posted so far. */
    private static List<String> notifications(final Context context) {
        final List<String> texts = new ArrayList<>();
        for (final Notification notification : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            texts.add(String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT)));
        }
        return texts;
    }

    /** The location service's broadcast of a transition, handled as the device does; answers how long its receiver held the main thread. */
    private static long received(final WhiteLabelApplication app, final Intent transition) {
        final long start = System.nanoTime();
        app.sendBroadcast(transition);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return (System.nanoTime() - start) / 1000000L;
    }

    /** The broadcast that the location service sends for a transition of one fence, as GeofencingEvent reads it. */
    private static Intent transition(final WhiteLabelApplication app, final int transition, final String fenceId) {
        final Geofence fence = new Geofence.Builder().setRequestId(fenceId).setCircularRegion(51.5072, -0.1276, 150)
                .setTransitionTypes(3).setExpirationDuration(-1L).build();
        final Parcel parcel = Parcel.obtain();
        ((android.os.Parcelable) fence).writeToParcel(parcel, 0);
        final ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        final Location at = new Location("fused");
        at.setLatitude(51.5072);
        at.setLongitude(-0.1276);
        final Intent intent = shadowOf(app.geofenceManager.buildReceiverIntent()).getSavedIntent();
        return intent.putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at);
    }

    @Test
    public void geofenceEntryAndExitReportDwellTime() throws Exception {
        final WhiteLabelApplication app = startApp();
        // The receiver's wait for the platform's answer ends with the answer: far within the time
        // before a broadcast is "not responding".
        final long held = received(app, transition(app, Geofence.GEOFENCE_TRANSITION_ENTER, "site-central"));
        assertTrue("entry held the main thread " + held + " ms", held < 5000);
        await(() -> notifications(app).size() == 1);
        assertEquals(List.of("Welcome to Central Station"), notifications(app));
        assertTrue(app.appPreferences.prefs.contains(AppPreferences.fenceDwellPrefix + "site-central"));

        assertTrue(received(app, transition(app, Geofence.GEOFENCE_TRANSITION_EXIT, "site-central")) < 5000);
        await(() -> notifications(app).size() == 2);
        System.out.println("After exit: " + notifications(app));
        assertEquals(2, notifications(app).size());
        assertFalse(app.appPreferences.prefs.contains(AppPreferences.fenceDwellPrefix + "site-central"));

        // A site that has no beacon is answered from its own record.
        received(app, transition(app, Geofence.GEOFENCE_TRANSITION_ENTER, "site-harbour"));
        await(() -> notifications(app).size() == 3);
        assertTrue(notifications(app).toString(), notifications(app).contains("Harbour Side is open on the quay"));
    }

    @Test
    public void locationFixIsKeptInPreferences() throws Exception {
        final WhiteLabelApplication app = startApp();
        final Location fix = new Location("fused");
        fix.setLatitude(51.5055);
        fix.setLongitude(-0.0754);
        app.locationProvider.setLastLocation(fix);
        // A new start holds no fix in memory: the one kept in preferences answers.
        app.locationProvider.setLastLocation(null);
        final Location[] got = new Location[1];
        app.locationProvider.requestLocation(location -> got[0] = (Location) location);
        await(() -> got[0] != null);
        System.out.println("Requested location: " + got[0] + " prefs " + app.appPreferences.getLastKnownLocation());
        assertEquals(51.5055, got[0].getLatitude(), 0.0001);
        assertEquals(-0.0754, got[0].getLongitude(), 0.0001);
    }

    /** The user lets the app scan for beacons. */
    private static void allowScanning(final WhiteLabelApplication app) {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
    }

    /** The app's bound scanning service sees the platform's beacon. */
    private static void seeTheBeacon(final WhiteLabelApplication app) throws Exception {
        final BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // the beacon uuid to look for comes with the configuration of the start's search
        await(() -> app.beaconService != null && app.objectHolder.getConfigurationOrDefault().configuration.getString("beaconUuid", null) != null);
        app.beaconService.setScanningActive(true);
        await(() -> !shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        final ScanCallback callback = shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks().iterator().next();
        final byte[] record = new byte[]{0x02, 0x01, 0x06, 0x1a, (byte) 0xff, 0x4c, 0x00, 0x02, 0x15,
                (byte) 0xf7, (byte) 0x82, 0x6d, (byte) 0xa6, 0x4f, (byte) 0xa2, 0x4e, (byte) 0x98,
                (byte) 0x80, 0x24, (byte) 0xbc, 0x5b, 0x71, (byte) 0xe0, (byte) 0x89, 0x3e, 0x00, 0x01, 0x00, 0x01, (byte) 0xc5};
        final ScanRecord scanRecord = (ScanRecord) ScanRecord.class.getMethod("parseFromBytes", byte[].class).invoke(null, (Object) record);
        callback.onScanResult(1, new ScanResult(adapter.getRemoteDevice("00:11:22:33:44:55"), scanRecord, -60, 0L));
    }

    @Test
    public void seenBeaconWithTheAppInFrontShowsItsMessageAndATapOpensItsScreen() throws Exception {
        final WhiteLabelApplication app = startApp();
        allowScanning(app);
        final WhiteLabelMainActivity main = startMain(app);
        // the app binds its scanning service as it comes to the front; back in the app, found beacons go to its screen
        await(() -> app.beaconService != null);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        seeTheBeacon(app);
        final PushNotificationDialog[] dialog = new PushNotificationDialog[1];
        await(() -> {
            for (final android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.isShowing() && shown.findViewById(R.id.push_dialog_message) != null) {
                    dialog[0] = (PushNotificationDialog) shown.findViewById(R.id.push_dialog_message).getParent().getParent();
                }
            }
            return dialog[0] != null;
        });
        assertEquals(List.of("Welcome to Central Station"), texts(dialog[0].subtitleView, new ArrayList<>()));
        dialog[0].performClick();
        await(() -> main.navigator.getCurrentFragment() instanceof EmptyWalletFragment);
        assertTrue(notifications(app).isEmpty());
    }

    @Test
    public void seenBeaconIsCheckedAndShown() throws Exception {
        final WhiteLabelApplication app = startApp();
        allowScanning(app);
        // The app binds its scanning service as it comes to the front; then the user leaves it.
        app.bindBeaconService();
        seeTheBeacon(app);
        // The user has left the app: the beacon's message is a notification.
        await(() -> !notifications(app).isEmpty());
        System.out.println("Beacon notifications: " + notifications(app));
        assertEquals(List.of("Welcome to Central Station"), notifications(app));
    }
}
