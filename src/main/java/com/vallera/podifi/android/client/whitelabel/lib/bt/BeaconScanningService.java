package com.vallera.podifi.android.client.whitelabel.lib.bt;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import androidx.lifecycle.Lifecycle;

import app.beacon.BeaconCheckListener;
import app.beacon.BeaconHandler;
import app.beacon.BeaconScanCallback;
import app.beacon.BeaconTimestamp;
import app.beacon.ServiceBinder;
import app.beacon.TimeSpan;
import app.rewards.ObjectHolder;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.CheckBeaconMessage;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.DwellTime;

import java.lang.ref.Reference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import logging.AppLogger;

import scanner.ScanReporter;

/**
 * Bound service that scans for the channel's iBeacons in cycles (scanTime of every scanInterval,
 * driven by BeaconHandler). A configured beacon seen in a scan is checked with the platform; a
 * known one has its dwell time reported, and BeaconCheckListener then shows it, once per location
 * blackout.
 */
public class BeaconScanningService extends Service implements MessageListener<CheckBeaconMessage> {
    public static final char[] HEX_CHARS = "0123456789ABCDEF".toCharArray();

    /** How long a location stays silent after one of its beacons was shown. */
    public static final TimeSpan LOCATION_BLACKOUT = new TimeSpan(60L * 60L * 1000L);

    /** Wait before a scan follows a check that failed to reach the platform. */
    public static final TimeSpan RETRY_DELAY = new TimeSpan(30L * 1000L);

    public final Object beaconLock = new Object();
    public final Map<String, Long> locationBlackouts = new HashMap<>();
    public final Map<String, BeaconTimestamp> checkedBeacons = new HashMap<>();

    public int scanInterval = 60000;
    public int scanTime = 10000;
    public boolean scanning;
    public long nextScanTime;
    public boolean inForeground;
    public Reference activityRef;

    public Handler scanHandler;
    public BluetoothAdapter bluetoothAdapter;
    public ObjectHolder dispCache;
    public PodifiSdk sdk;
    public BeaconScanCallback scanCallback;

    @Override
    public void onCreate() {
        super.onCreate();
        WhiteLabelApplication application = (WhiteLabelApplication) getApplication();
        this.dispCache = application.objectHolder;
        this.sdk = application.sdk;
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        this.bluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        this.scanCallback = new BeaconScanCallback(new ScanReporter(this));
        this.scanHandler = new BeaconHandler(this);
        this.scanHandler.sendMessage(Message.obtain(this.scanHandler, 1));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        this.scanHandler.sendMessage(Message.obtain(this.scanHandler, 3));
        super.onDestroy();
    }

    /**
     * Called by the application as it comes to the foreground (true) or leaves it (false): found
     * beacons then go to the live activity (activityRef, set by the activity) instead of a
     * notification, and a scan starts at once.
     */
    public void setScanningActive(boolean active) {
        synchronized (this.beaconLock) {
            this.inForeground = active;
        }
        if (active) {
            this.scanHandler.removeMessages(1);
            this.scanHandler.sendMessage(Message.obtain(this.scanHandler, 1));
        }
    }

    public void startScan() {
        BluetoothLeScanner scanner = this.bluetoothAdapter != null ? this.bluetoothAdapter.getBluetoothLeScanner() : null;
        if (scanner == null) {
            throw new IllegalStateException("No Bluetooth LE scanner");
        }
        scanner.startScan(this.scanCallback);
    }

    public void stopScan() {
        BluetoothLeScanner scanner = this.bluetoothAdapter != null ? this.bluetoothAdapter.getBluetoothLeScanner() : null;
        try {
            if (scanner != null) {
                scanner.stopScan(this.scanCallback);
            }
        } catch (Exception e) {
            AppLogger.logger.warn(e, "Exception when stopping le scan");
        }
        this.scanning = false;
    }

    /**
     * A configured beacon seen in a scan. The same beacon is checked again only after a scan
     * interval has passed.
     */
    public void onBeaconSeen(Beacon beacon) {
        String id = beaconId(beacon);
        long now = System.currentTimeMillis();
        BeaconTimestamp checked = this.checkedBeacons.get(id);
        if (checked != null && now - checked.timeMillis < this.scanInterval) {
            return;
        }
        this.checkedBeacons.put(id, new BeaconTimestamp(beacon, now));
        AppLogger.logger.debug("Checking beacon %s", id);
        this.sdk.checkBeacon(this, beacon);
    }

    /**
     * Check result: a known beacon has its entry reported, and the report's result goes to
     * BeaconCheckListener; a failed check goes there directly.
     */
    @Override
    public void onMessage(CheckBeaconMessage message) {
        Beacon beacon = message.getBeacon();
        // The app has no background callback, so the lifecycle decides where the beacon is shown.
        this.inForeground = ((WhiteLabelApplication) getApplication()).lifecycleRegistry.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
        if (message.getType() == CheckBeaconMessage.Type.SUCCESS && beacon != null && beacon.getSiteKey() != null) {
            DwellTime.Builder builder = new DwellTime.Builder();
            builder.setSiteKey(beacon.getSiteKey());
            builder.setEventType("ENTRY");
            builder.setMinutes("");
            this.sdk.reportDwellTime(new BeaconCheckListener(this), builder.build());
        } else {
            DwellTimeMessage.Type type = message.getType() == CheckBeaconMessage.Type.SUCCESS ? DwellTimeMessage.Type.FAILED_INVALID : DwellTimeMessage.Type.valueOf(message.getType().name());
            new BeaconCheckListener(this).onMessage(new DwellTimeMessage(type, beacon));
        }
    }

    /** Milliseconds until the next regular scan after this beacon was handled. */
    public static long computeBeaconDelay(BeaconScanningService service, Beacon beacon) {
        service.checkedBeacons.put(beaconId(beacon), new BeaconTimestamp(beacon, System.currentTimeMillis()));
        return service.scanInterval;
    }

    public static Long getLocationBlackout(BeaconScanningService service, String location) {
        return service.locationBlackouts.get(location);
    }

    public static void addLocationBlackout(BeaconScanningService service, String location) {
        service.locationBlackouts.put(location, System.currentTimeMillis() + LOCATION_BLACKOUT.millis);
    }

    /** The platform could not be reached: the beacon may be checked again after RETRY_DELAY. */
    public static void scheduleRetry(BeaconScanningService service, Beacon beacon) {
        service.checkedBeacons.remove(beaconId(beacon));
        service.scanHandler.removeMessages(1);
        service.scanHandler.sendMessageDelayed(Message.obtain(service.scanHandler, 1), RETRY_DELAY.millis);
    }

    /** 32 hex digits as a UUID string, 8-4-4-4-12, lower case. */
    public static String formatUuid(String hex) {
        String uuid = hex.substring(0, 8) + "-" + hex.substring(8, 12) + "-" + hex.substring(12, 16) + "-" + hex.substring(16, 20) + "-" + hex.substring(20, 32);
        return uuid.toLowerCase(Locale.ROOT);
    }

    public static String beaconId(Beacon beacon) {
        return beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
    }
}
