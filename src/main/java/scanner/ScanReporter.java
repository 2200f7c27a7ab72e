package scanner;

import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.lib.resource.core.BeaconResource;

import java.lang.ref.WeakReference;

import logging.AppLogger;

/**
 * Hands beacons parsed from scan results to the scanning service, which it holds weakly. Only
 * beacons with the configured uuid and a major and minor go on.
 */
public final class ScanReporter {
    public final Object lock = new Object();
    public final WeakReference serviceRef;

    public ScanReporter(BeaconScanningService service) {
        this.serviceRef = new WeakReference(service);
    }

    public final void report(String beaconUuid, String uuid, String major, String minor) {
        BeaconScanningService service = (BeaconScanningService) this.serviceRef.get();
        if (service == null || !beaconUuid.equalsIgnoreCase(uuid) || major.length() == 0 || minor.length() == 0) {
            return;
        }
        AppLogger.logger.debug("Configured beacon seen, uuid: %s major: %s minor: %s", uuid, major, minor);
        BeaconResource beacon = new BeaconResource();
        beacon.setUuid(uuid);
        beacon.setMajor(major);
        beacon.setMinor(minor);
        synchronized (service.beaconLock) {
            service.onBeaconSeen(beacon);
        }
    }
}
