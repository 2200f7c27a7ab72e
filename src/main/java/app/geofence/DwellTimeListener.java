/*
 * Handles the result of a beacon dwell-time check during a geofence receiver run. The SDK calls
 * onMessage with a DwellTimeMessage. On a SUCCESS result, the beacon is shown in one of two ways,
 * chosen by whether the app's lifecycle is resumed: inside the main activity, or as a system
 * notification. The receiver service and the context are held weakly. The shared CountDownLatch is
 * counted down at the end of handling, so that a caller waiting on it can continue.
 */
package app.geofence;

import notifications.NotificationHelper;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.lifecycle.Lifecycle;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.geofence.GeoFenceReceiverService;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.sdk.message.DwellTimeMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.Beacon;

import display.DisplayAttributesFactory;
import ids.IdGenerator;
import whitelabel.push.PushHolder;

import logging.AppLogger;
import logging.Logger;

import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;

/**
 * SDK message callback that turns a successful dwell result into output the user can see, and
 * signals completion through the latch.
 */
public final class DwellTimeListener implements MessageListener {
    /**
     * Shared with whoever created this listener. It is counted down at the end of onMessage,
     * unless onMessage returns early on a null message or service.
     */
    public final CountDownLatch latch;
    /**
     * Weak references, so the listener does not keep the service or the context alive. Either may
     * read back as null once it has been collected.
     */
    public final WeakReference serviceRef;
    public final WeakReference contextRef;

    public DwellTimeListener(Context context, GeoFenceReceiverService geoFenceReceiverService, CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
        this.serviceRef = new WeakReference(geoFenceReceiverService);
        this.contextRef = new WeakReference(context);
    }

    @Override // com.vallera.podifi.android.sdk.message.MessageListener
    public final void onMessage(Object obj) {
        // The cast throws ClassCastException for any other message type. A null obj passes the
        // cast and is caught by the check below.
        DwellTimeMessage dwellTimeMessage = (DwellTimeMessage) obj;
        GeoFenceReceiverService geoFenceReceiverService = (GeoFenceReceiverService) this.serviceRef.get();
        // This return comes before the countdown at the end, so the latch is not released by this
        // call in this case.
        if (dwellTimeMessage == null || geoFenceReceiverService == null) {
            AppLogger.logger.debug("Message or receiver null", new Object[0]);
            return;
        }
        Logger logger = AppLogger.logger;
        logger.debug("Dwell time reported: %s", dwellTimeMessage.getType());
        logger.debug("Check beacon message result: %s", dwellTimeMessage.getType());
        String extraKey = GeoFenceReceiverService.refreshingFenceKeyExtra;
        WhiteLabelApplication whiteLabelApplication = (WhiteLabelApplication) ((Context) this.contextRef.get()).getApplicationContext();
        if (whiteLabelApplication != null) {
            Beacon beacon = dwellTimeMessage.getBeacon();
            // Only SUCCESS leads to output. Any other type falls through to the countdown with
            // nothing shown.
            if (dwellTimeMessage.getType() == DwellTimeMessage.Type.SUCCESS) {
                logger.debug("Beacon uuid: %s", beacon.getUuid());
                logger.debug("Beacon major: %s", beacon.getMajor());
                logger.debug("Beacon minor: %s", beacon.getMinor());
                logger.debug("Beacon screen: %s", beacon.getScreen());
                logger.debug("Beacon message: %s", beacon.getMessage());
                logger.debug("Beacon resource: %s", beacon.getResource());
                logger.debug("Beacon location: %s", beacon.getLocation());
                logger.debug("Beacon is post: %s", beacon.isPost());
                // Foreground: hand the beacon to the activity; otherwise post a notification
                if (whiteLabelApplication.lifecycleRegistry.getCurrentState().compareTo(Lifecycle.State.RESUMED) >= 0) {
                    // Reached only when the lifecycle is RESUMED, the last Lifecycle.State, so
                    // compareTo >= 0 means exactly RESUMED. A missing reference and a cleared one
                    // both give null here.
                    WhiteLabelMainActivity whiteLabelMainActivity = whiteLabelApplication.getActivityRef() != null ? (WhiteLabelMainActivity) whiteLabelApplication.getActivityRef().get() : null;
                    if (whiteLabelMainActivity != null) {
                        // The beacon is converted to display attributes and wrapped through
                        // PushHolder.copy with fixed extra arguments, so the activity can handle
                        // it as a push.
                        whiteLabelMainActivity.handlePushHolder(PushHolder.copy(DisplayAttributesFactory.fromBeacon(beacon), null, null, true, 7167));
                    } else {
                        logger.debug("App seems to be in foreground but as activity ref null cannot publish beacon notification!", new Object[0]);
                    }
                } else {
                    // Background path: builds a notification from the same beacon display
                    // attributes, using a themed string resource from the helper's context.
                    NotificationHelper notificationHelper = new NotificationHelper(whiteLabelApplication, 6);
                    Notification notification = NotificationHelper.buildNotification(notificationHelper, DisplayAttributesFactory.fromBeacon(beacon), AppUtils.getThemeString(notificationHelper.context, 2131951672));
                    Object systemService = notificationHelper.context.getSystemService("notification");
                    // getSystemService may return null or an object of another type. In that case
                    // nothing is posted, but the latch is still counted down.
                    NotificationManager notificationManager = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
                    if (notificationManager != null) {
                        // The notification id comes from IdGenerator.nextId() rather than from a
                        // constant.
                        notificationManager.notify(IdGenerator.nextId(), notification);
                    }
                }
            }
        } else {
            logger.warn("Geofencereceiver already null", new Object[0]);
        }
        // Reached on every path past the null check, whether or not anything was shown and whether
        // or not the application was found.
        this.latch.countDown();
    }
}
