/*
 * Receives BLE scan results, extracts iBeacon identifiers from each advertisement and passes them
 * to a ScanReporter together with the configured beaconUuid. Work happens under the reporter's
 * lock and only while the reporter's service is still reachable and has a display cache, an SDK
 * instance and a beaconUuid in its configuration. Parsing first uses the advertising library's
 * IBeacon structure and otherwise falls back to reading fixed hex offsets from the raw record.
 */
package app.beacon;

import com.neovisionaries.bluetooth.ble.advertising.ADPayloadParser;
import com.neovisionaries.bluetooth.ble.advertising.ADStructure;
import com.neovisionaries.bluetooth.ble.advertising.IBeacon;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.ParcelUuid;

import app.rewards.ObjectHolder;

import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.sdk.PodifiSdk;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import logging.AppLogger;

import scanner.ScanReporter;

public final class BeaconScanCallback extends ScanCallback {
    public final ScanReporter reporter;

    public BeaconScanCallback(ScanReporter l) {
        super();
        this.reporter = l;
    }

    @Override
    public final void onBatchScanResults(List results) {
        super.onBatchScanResults(results);
        AppLogger.logger.debug("Batch scan results!");
    }

    @Override
    public final void onScanFailed(int errcode) {
        super.onScanFailed(errcode);
        AppLogger.logger.warn("Scanning failed with error code: " + errcode);
    }

    @Override
    public final void onScanResult(int callbackType, ScanResult scanResult) {
        super.onScanResult(callbackType, scanResult);
        ScanRecord scanRecord = scanResult.getScanRecord();
        if (scanRecord != null && scanRecord.getServiceUuids() != null) {
            Iterator iterator = scanRecord.getServiceUuids().iterator();
            while (iterator.hasNext()) {
                String uuidDbg = "Parcel uuid: " + ((ParcelUuid) iterator.next()).toString();
                AppLogger.logger.debug(uuidDbg);
            }
        } else {
            AppLogger.logger.debug("Scanrecord is null or scanrecord service uuids are null");
        }
        BluetoothDevice dev = scanResult.getDevice();
        // A result without a record has no advertising bytes, so nothing is reported, although
        // service uuids were already logged above.
        if (scanRecord == null) {
            return;
        }
        byte[] sr = scanRecord.getBytes();
        int rssi = scanResult.getRssi();
        ScanReporter l = this.reporter;
        synchronized (l.lock) {
            BeaconScanningService beaconScanningService = (BeaconScanningService) ((WeakReference) l.serviceRef).get();
            if (beaconScanningService == null) {
                AppLogger.logger.error("Cannot handle scan results as beacon scanning reference is NULL!");
                return;
            }
            ObjectHolder dispCache = beaconScanningService.dispCache;
            PodifiSdk podifiSdk = beaconScanningService.sdk;
            // getConfigurationOrDefault runs once here with its result unused, and again below to
            // read beaconUuid.
            if (dispCache == null) {
                AppLogger.logger.debug("Discarding scan results as disp cache or app config is null (no beacon uuid) or sdk is null");
                return;
            }
            dispCache.getConfigurationOrDefault();
            if (podifiSdk == null) {
                AppLogger.logger.debug("Discarding scan results as disp cache or app config is null (no beacon uuid) or sdk is null");
                return;
            }
            // The expected uuid comes from configuration and is passed to report beside each
            // parsed triple; a missing key ends handling.
            String beaconUuid = dispCache.getConfigurationOrDefault().configuration.getString("beaconUuid", null);
            if (beaconUuid == null) {
                AppLogger.logger.warn("No beacon uuid to look for!");
                return;
            }
            // report receives these empty strings when no structure has produced identifiers yet;
            // otherwise values carry over from an earlier structure of the same record.
            String uuid = "";
            String major = "";
            String minor = "";
            Iterator itAds = ADPayloadParser.getInstance().parse(sr).iterator();
            // report is called once per AD structure, including structures that are not IBeacon.
            while (itAds.hasNext()) {
                ADStructure ad = (ADStructure) itAds.next();
                if (ad instanceof IBeacon) {
                    IBeacon ibe = (IBeacon) ad;
                    uuid = ibe.getUUID().toString();
                    major = "" + ibe.getMajor();
                    minor = "" + ibe.getMinor();
                } else {
                    // Fallback hex-encodes the whole record, two characters per byte, high nibble
                    // first; masking with 0xff maps a signed byte to 0..255, e.g. byte -85 gives
                    // 171 and indices 10 and 11 into HEX_CHARS.
                    char[] hexChars = new char[sr.length * 2];
                    for (int i = 0; i < sr.length; i++) {
                        int v = sr[i] & 0xff;
                        hexChars[i * 2] = BeaconScanningService.HEX_CHARS[v >>> 4];
                        hexChars[i * 2 + 1] = BeaconScanningService.HEX_CHARS[v & 0xF];
                    }
                    String hardwareHexFromScan = new String(hexChars);
                    AppLogger.logger.debug("onLeScan, device:" + dev + " rssi:" + rssi + " scanRecord:" + hardwareHexFromScan);
                    // 58 hex characters equal 29 bytes, enough for all slices: characters 14-18
                    // are bytes 7-8, 18-50 are bytes 9-24 (16 uuid bytes), and 50-54 and 54-58 are
                    // two bytes each for major and minor. Shorter records keep the previous
                    // values.
                    if (hardwareHexFromScan.length() >= 58) {
                        String companyIdHex = hardwareHexFromScan.substring(14, 18);
                        AppLogger.logger.debug("Parsing 1. id   : " + companyIdHex);
                        String uuidHex = hardwareHexFromScan.substring(18, 50);
                        AppLogger.logger.debug("Parsing 2. uuid : " + uuidHex + " = " + BeaconScanningService.formatUuid(uuidHex));
                        String majorHex = hardwareHexFromScan.substring(50, 54);
                        AppLogger.logger.debug("Parsing 3. major: " + majorHex + " = " + Integer.parseInt(majorHex, 16));
                        String minorHex = hardwareHexFromScan.substring(54, 58);
                        AppLogger.logger.debug("Parsing 4. minor: " + minorHex + " = " + Integer.parseInt(minorHex, 16));
                        uuid = BeaconScanningService.formatUuid(uuidHex);
                        // Four hex digits give an unsigned 16-bit value, e.g. "0001" becomes "1"
                        // and "ffff" becomes "65535".
                        major = "" + Integer.parseInt(majorHex, 16);
                        minor = "" + Integer.parseInt(minorHex, 16);
                    }
                }
                AppLogger.logger.debug("Beacon data, uuid: %s major: %s minor: %s", uuid, major, minor);
                l.report(beaconUuid, uuid, major, minor);
            }
        }
    }
}
