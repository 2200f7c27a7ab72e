/*
 * Reacts to dwell-time results from the SDK by possibly showing a beacon's content and then
 * rescheduling the next scan start on the service's scan handler. All handling runs while holding
 * the service's beaconLock. On success, the content goes to a system notification when the app is
 * in the background, or to the live main activity when it is in the foreground, subject to a
 * per-location blackout. Failures either hand the beacon to scheduleRetry or just reschedule
 * scanning. A message without a beacon is ignored and nothing is rescheduled.
 */
package app.beacon;

import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.bt.BeaconScanningService;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.Beacon;

import display.DisplayAttributesFactory;

import ids.IdGenerator;

import java.lang.ref.Reference;

import logging.Logger;

import logging.AppLogger;

import notifications.NotificationHelper;

import whitelabel.push.PushHolder;

public final class BeaconCheckListener implements MessageListener {
    /**
     * The service whose beaconLock, scanHandler, inForeground flag and activityRef are read inside
     * onMessage.
     */
    public final BeaconScanningService p;

    public BeaconCheckListener(BeaconScanningService p) {
        this.p = p;
    }

    @Override
    public final void onMessage(Object m) {
        // The cast expects only DwellTimeMessage objects on this listener; any other type throws
        // ClassCastException before the lock is taken.
        DwellTimeMessage msg = (DwellTimeMessage) m;
        synchronized (this.p.beaconLock) {
            String checkMsg = "Check beacon message result:" + msg.getType();
            AppLogger.logger.debug(checkMsg, new Object[0]);
            Beacon beacon = msg.getBeacon();
            // Without a beacon no branch runs, so no start message is posted from here and
            // scanning continues only from messages already queued on the handler.
            if (beacon != null) {
                if (msg.getType() == DwellTimeMessage.Type.SUCCESS) {
                    AppLogger.logger.debug("Beacon uuid:" + beacon.getUuid());
                    AppLogger.logger.debug("Beacon major:" + beacon.getMajor());
                    AppLogger.logger.debug("Beacon minor:" + beacon.getMinor());
                    AppLogger.logger.debug("Beacon screen:" + beacon.getScreen());
                    AppLogger.logger.debug("Beacon message:" + beacon.getMessage());
                    AppLogger.logger.debug("Beacon resource:" + beacon.getResource());
                    AppLogger.logger.debug("Beacon location:" + beacon.getLocation());
                    Logger postLogger = AppLogger.logger;
                    Object[] postArgs = new Object[]{beacon.isPost()};
                    postLogger.debug("Beacon isPost: %s", postArgs);
                    // Delay before the next scan start stays 0 unless both major and minor are
                    // non-empty, in which case computeBeaconDelay decides; for example major "12"
                    // with minor "" leaves 0, so the start message is sent at once.
                    long delay2 = 0L;
                    if (beacon.getMajor() != null && beacon.getMinor() != null && beacon.getMajor().length() > 0 && beacon.getMinor().length() > 0) {
                        delay2 = BeaconScanningService.computeBeaconDelay(this.p, beacon);
                    }
                    // Leaving this block early skips publishing, the next scan is still scheduled below
                    publish:
                    {
                        // A blank location skips the blackout check entirely, so such beacons are
                        // not limited by any blackout.
                        if (!AppUtils.isStringBlank(beacon.getLocation())) {
                            Long locationTimestamp = BeaconScanningService.getLocationBlackout(this.p, beacon.getLocation());
                            // A stored timestamp still in the future means the location is blacked
                            // out: a timestamp 5000 ms ahead logs about 5000 ms and skips
                            // publishing, while a null or past timestamp falls through.
                            if (locationTimestamp != null && System.currentTimeMillis() < locationTimestamp) {
                                String blackoutMsg = "Is in location blackout for: " + (locationTimestamp - System.currentTimeMillis()) + " ms";
                                AppLogger.logger.debug(blackoutMsg, new Object[0]);
                                AppLogger.logger.debug("Not publishing beacon notification as beacon notifications turned off or in location blackout");
                                break publish;
                            }
                            AppLogger.logger.debug("Not in location blackout! Adding location blackout now");
                            // The blackout is recorded before publishing, so a later success for
                            // the same location is suppressed even if this publish finds no
                            // application or notification manager.
                            BeaconScanningService.addLocationBlackout(this.p, beacon.getLocation());
                        }
                        // Background goes to a system notification; foreground hands the content
                        // to the visible activity instead.
                        if (!this.p.inForeground) {
                            WhiteLabelApplication application = (WhiteLabelApplication) this.p.getApplication();
                            if (application != null) {
                                NotificationHelper helper = new NotificationHelper(application, 6);
                                Notification bld = NotificationHelper.buildNotification(helper,
                                        DisplayAttributesFactory.fromBeacon(beacon),
                                        AppUtils.getThemeString(helper.context, 2131951672));
                                // getSystemService may return null or another type; the instanceof
                                // check then leaves the manager null and the notification is
                                // dropped without a log.
                                Object systemService = helper.context.getSystemService("notification");
                                NotificationManager notificationManager = null;
                                if (systemService instanceof NotificationManager) {
                                    notificationManager = (NotificationManager) systemService;
                                }
                                if (notificationManager != null) {
                                    // The id comes from IdGenerator.nextId() rather than a fixed
                                    // value, so whether this replaces an earlier notification
                                    // depends on that generator.
                                    notificationManager.notify(IdGenerator.nextId(), bld);
                                }
                            }
                        } else {
                            WhiteLabelMainActivity mainActivity = null;
                            // activityRef is a Reference that may be null or cleared, so a
                            // foreground flag without a live activity only logs and drops the
                            // content.
                            Reference activityRef = this.p.activityRef;
                            if (activityRef != null) {
                                mainActivity = (WhiteLabelMainActivity) activityRef.get();
                            }
                            if (mainActivity != null) {
                                PushHolder pushHolder =
                                        DisplayAttributesFactory.fromBeacon(beacon);
                                PushHolder copiedPushHolder = PushHolder.copy(pushHolder, null, null, true, 7167);
                                mainActivity.handlePushHolder(copiedPushHolder);
                            } else {
                                AppLogger.logger.debug("App seems to be in foreground but as activity ref null cannot publish beacon notification!");
                            }
                        }
                    }
                    // Removing pending start messages first leaves one start queued; message 1 is
                    // the scan start handled by BeaconHandler and fires after delay2.
                    this.p.scanHandler.removeMessages(1);
                    Handler nHandler = this.p.scanHandler;
                    nHandler.sendMessageDelayed(nHandler.obtainMessage(1), delay2);
                } else if (msg.getType() != DwellTimeMessage.Type.FAILED && msg.getType() != DwellTimeMessage.Type.FAILED_INVALID) {
                    AppLogger.logger.debug("Got failed connection response, not setting blackouts, will execute again soon");
                    BeaconScanningService.scheduleRetry(this.p, beacon);
                } else {
                    // FAILED and FAILED_INVALID reschedule the next start with the same delay rule
                    // as success but never publish.
                    String failMsg = "Got failed server response, scanning again in:" + this.p.scanInterval;
                    AppLogger.logger.debug(failMsg);
                    long delay3 = 0L;
                    if (beacon.getMajor() != null && beacon.getMinor() != null && beacon.getMajor().length() > 0 && beacon.getMinor().length() > 0) {
                        delay3 = BeaconScanningService.computeBeaconDelay(this.p, beacon);
                    }
                    this.p.scanHandler.removeMessages(1);
                    Handler nHandler = this.p.scanHandler;
                    nHandler.sendMessageDelayed(Message.obtain(nHandler, 1), delay3);
                }
            }
        }
    }
}
