/*
 * Serves two unrelated jobs chosen by mode at construction. In mode 0 it drives the BLE scan cycle
 * of a scanning service: message 1 starts a scan and queues message 2 (stop) after scanTime plus
 * the next message 1 after scanInterval, so each start plans the following one, and message 3
 * tears everything down. In mode 1 it refreshes a hero carousel adapter and its fragment on the
 * main thread. Owners are held only through WeakReference, so once an owner is collected its
 * messages do nothing beyond an occasional log line.
 */
package app.beacon;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MainActivityRunnable;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroCarouselAdapter;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HeroFragment;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;

import java.lang.ref.WeakReference;

import logging.AppLogger;

public final class BeaconHandler extends Handler {

    /**
     * 0 selects scanning-service handling and any other value the hero grid handling; the
     * constructors set only 0 or 1.
     */
    public final int mode;

    public final WeakReference owner;
    /**
     * In mode 0 a private monitor for handleMessage; in mode 1 it holds a WeakReference to the
     * HeroFragment instead, so its meaning depends on mode.
     */
    public final Object lock;

    public BeaconHandler(BeaconScanningService beaconScanningService) {
        // Bound to the constructing thread's looper, so scan messages run on whichever thread
        // creates this handler.
        super(Looper.myLooper());
        this.mode = 0;
        this.lock = new Object();
        this.owner = new WeakReference(beaconScanningService);
    }

    public BeaconHandler(HeroCarouselAdapter v, HeroFragment f) {
        // Main looper, because the adapter and fragment it touches are UI objects.
        super(Looper.getMainLooper());
        this.mode = 1;
        this.owner = new WeakReference(v);
        this.lock = new WeakReference(f);
    }

    @Override
    public final void handleMessage(Message message) {
        int currentMode = this.mode;
        Object lockOrRef = this.lock;
        if(currentMode == 0) { // scanning service mode
            BeaconScanningService beaconScanningService = (BeaconScanningService) this.owner.get();
            if(beaconScanningService != null) {
                // scanInterval and scanTime are read under the lock so one message uses a
                // consistent pair.
                synchronized (lockOrRef) {
                    int scanInterval = beaconScanningService.scanInterval;
                    int scanTime = beaconScanningService.scanTime;
                    switch(message.what) {
                        case 1:
                            String str = "Message start received, scanInterval:" + scanInterval + " scanTime:" + scanTime;
                            AppLogger.logger.debug(str);
                            boolean hasPermission_b = ((WhiteLabelApplication) beaconScanningService.getApplication()).permissionChecker.hasBluetoothScanPermission();
                            // Sleeping needs either an adapter that is present but disabled, or a
                            // missing scan permission; a null adapter alone does not block
                            // scanning.
                            if((beaconScanningService.bluetoothAdapter != null && !beaconScanningService.bluetoothAdapter.isEnabled()) || !hasPermission_b) {
                                AppLogger.logger.debug("Start message received, but bluetooth off / scan permissions: %s", hasPermission_b);
                                AppLogger.logger.debug("Going to sleep for %s milliseconds or until bluetooth on / permissions received", 86400000);
                                removeMessages(1);
                                removeMessages(2);
                                beaconScanningService.stopScan();
                                // Pending start and stop messages are dropped and a single start
                                // is re-queued 86400000 ms (one day) later, with nextScanTime set
                                // to match.
                                beaconScanningService.nextScanTime = System.currentTimeMillis() + 86400000L;
                                sendMessageDelayed(Message.obtain(this, 1), 86400000L);
                            } else if(!beaconScanningService.scanning) {
                                AppLogger.logger.debug("executeStartBtLeScan");
                                try {
                                    // scanning becomes true only if startScan does not throw, yet
                                    // the stop and the next start are queued either way, so a
                                    // failed start is tried again at the next interval.
                                    beaconScanningService.startScan();
                                    beaconScanningService.scanning = true;
                                } catch (Exception e) {
                                    AppLogger.logger.errorWithCause(e, "exception when starting le scan");
                                }
                                removeMessages(1);
                                removeMessages(2);
                                // With scanTime 5000 and scanInterval 30000, the scan stops 5 s
                                // after this start and the next start comes 30 s after it; the
                                // interval is measured from this start, not from the stop.
                                sendMessageDelayed(Message.obtain(this, 2), ((long) scanTime));
                                beaconScanningService.nextScanTime = System.currentTimeMillis() + ((long) scanInterval);
                                sendMessageDelayed(Message.obtain(this, 1), ((long) scanInterval));
                            } else {
                                AppLogger.logger.debug("Not starting scan as already scanning!");
                            }
                            break;
                        case 2:
                            AppLogger.logger.debug("Message end received");
                            // This case never resets scanning itself, so whether the next start
                            // sees false depends on stopScan.
                            if(beaconScanningService.scanning) {
                                beaconScanningService.stopScan();
                            } else {
                                AppLogger.logger.debug("Not stopping scan as not scanning");
                            }
                            break;
                        case 3:
                            AppLogger.logger.debug("Message destroy received");
                            // Clearing every queued message and callback before stopping keeps a
                            // pending start from restarting the scan after destroy.
                            this.removeCallbacksAndMessages(null);
                            AppLogger.logger.debug("executeDestroyBtLeScan");
                            beaconScanningService.stopScan();
                            break;
                        default:
                            AppLogger.logger.warn("Unknown message what: %s", message.what);
                    }
                }
            }
        } else { // hero grid mode
            int what = message.what;
            if(what == 0) {
                HeroCarouselAdapter adapter_heroCA = (HeroCarouselAdapter)(this.owner.get());
                if(adapter_heroCA != null) {
                    AppLogger.logger.debug("Calling notify dataset changed!");
                    // An IllegalStateException anywhere in this block is logged and the remaining
                    // refresh steps are skipped.
                    try {
                        adapter_heroCA.notifyDataSetChanged();
                        if(((WeakReference)lockOrRef) != null) {
                            HeroFragment f_b = (HeroFragment)(((WeakReference)lockOrRef).get());
                            if(f_b != null) {
                                AppPreferences prefs = f_b.getApp().appPreferences;
                                String key = AppPreferences.showDeleteDialogKey;
                                // One-time flag: post the activity task once, then clear it
                                if(prefs.prefs.getBoolean(key, false)) {
                                    WhiteLabelMainActivity act = f_b.getAct();
                                    View view = act.getFragmentContainer();
                                    if(view != null) {
                                        view.post(new MainActivityRunnable(act, 1));
                                    }
                                    f_b.getApp().appPreferences.prefs.edit().putBoolean(key, false).apply();
                                }
                                // Unlike the flagged task above, the what's-new dialog call runs
                                // on every refresh that finds a live fragment.
                                f_b.getAct().showWhatsNewDialog(((ViewGroup)f_b.getView()));
                            }
                        }
                    }
                    catch(IllegalStateException e) {
                        AppLogger.logger.warnWithCause(e, "Illegal state when trying to update hero grid");
                    }
                    // Returning here limits the log below to the case where the adapter was
                    // already collected.
                    return;
                }

                AppLogger.logger.debug("Cannot notify adapter as it is null!");
            }

            else if(what == 1) {
                // what 1 needs only the fragment; any what other than 0 or 1 is ignored in this
                // mode.
                if(((WeakReference)lockOrRef) != null) {
                    HeroFragment f_c = (HeroFragment)(((WeakReference)lockOrRef).get());
                    if(f_c != null) {
                        String tag = HeroFragment.TAG;
                        f_c.updateDecoration();
                    }
                }
            }
        }
    }
 }
