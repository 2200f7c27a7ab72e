// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.urbanairship.PreferenceDataStore;
import com.urbanairship.PrivacyManager;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.permission.PermissionsManager;

/**
 * Posts a local notification for each delivered push that has an alert, using ids from a counter
 * kept in preferences. Taps come back through NotificationProxyReceiver to the listener, or launch
 * the app when no listener handles them.
 */
public final class PushManager {
    public static final String USER_NOTIFICATIONS_ENABLED_KEY = "com.urbanairship.push.USER_NOTIFICATIONS_ENABLED";
    public static final String ACTION_NOTIFICATION_OPENED = "com.urbanairship.push.ACTION_NOTIFICATION_OPENED";
    public static final String EXTRA_PUSH_BUNDLE = "com.urbanairship.push.EXTRA_PUSH_BUNDLE";
    private static final String NOTIFICATION_ID_KEY = "com.urbanairship.push.NOTIFICATION_ID";
    private static final String DEFAULT_CHANNEL = "com.urbanairship.default";

    private final Context context;
    private final PreferenceDataStore dataStore;
    private final PrivacyManager privacyManager;
    private final AirshipChannel channel;
    private final PermissionsManager permissionsManager;
    private NotificationListener notificationListener;

    public PushManager(Context context, PreferenceDataStore dataStore, PrivacyManager privacyManager, AirshipChannel channel) {
        this.context = context;
        this.dataStore = dataStore;
        this.privacyManager = privacyManager;
        this.channel = channel;
        this.permissionsManager = new PermissionsManager(context, dataStore);
    }

    public PreferenceDataStore getDataStore() {
        return dataStore;
    }

    public PermissionsManager getPermissionsManager() {
        return permissionsManager;
    }

    public NotificationListener getNotificationListener() {
        return notificationListener;
    }

    public void setNotificationListener(NotificationListener listener) {
        this.notificationListener = listener;
    }

    public boolean getUserNotificationsEnabled() {
        return dataStore.getBoolean(USER_NOTIFICATIONS_ENABLED_KEY, false);
    }

    /**
     * Unlike the Airship SDK, where this sends the channel registration to Airship's servers, here
     * it only stores a random channel id on the device. That happens once push is allowed and no
     * id exists yet.
     */
    public void updateRegistration() {
        channel.updateRegistration();
    }

    /**
     * Hands a push that reached the device to the listener, when push is enabled and allowed, and
     * posts its notification when it has an alert.
     */
    public boolean deliver(PushMessage message) {
        if (!privacyManager.isEnabled(PrivacyManager.FEATURE_PUSH) || !getUserNotificationsEnabled()) {
            return false;
        }
        if (message.getAlert() != null) {
            postNotification(message);
        }
        NotificationListener listener = notificationListener;
        if (listener != null) {
            listener.onPushReceived(message);
        }
        return true;
    }

    /** A tap on the notification comes back through NotificationProxyReceiver. */
    private void postNotification(PushMessage message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && manager.getNotificationChannel(DEFAULT_CHANNEL) == null) {
            manager.createNotificationChannel(new NotificationChannel(DEFAULT_CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = dataStore.getInt(NOTIFICATION_ID_KEY, 0) + 1;
        dataStore.put(NOTIFICATION_ID_KEY, id);
        Intent open = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName())
                .putExtra(EXTRA_PUSH_BUNDLE, message.getPushBundle());
        Notification notification = new NotificationCompat.Builder(context, DEFAULT_CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(message.getAlert())
                .setContentIntent(PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .setAutoCancel(true)
                .build();
        manager.notify(id, notification);
    }

    /** The listener's open callback; when no listener handles the open, the app is launched. */
    void onNotificationOpened(PushMessage message) {
        NotificationListener listener = notificationListener;
        if (listener == null || !listener.onNotificationOpened(new NotificationInfo(message))) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }
    }
}
