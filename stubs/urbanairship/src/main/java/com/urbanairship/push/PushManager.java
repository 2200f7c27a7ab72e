// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.push;

import android.content.Context;

import com.urbanairship.PreferenceDataStore;
import com.urbanairship.PrivacyManager;
import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.permission.PermissionsManager;

public final class PushManager {
    public static final String USER_NOTIFICATIONS_ENABLED_KEY = "com.urbanairship.push.USER_NOTIFICATIONS_ENABLED";

    private final PreferenceDataStore dataStore;
    private final PrivacyManager privacyManager;
    private final AirshipChannel channel;
    private final PermissionsManager permissionsManager;
    private NotificationListener notificationListener;

    public PushManager(Context context, PreferenceDataStore dataStore, PrivacyManager privacyManager, AirshipChannel channel) {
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

    public void updateRegistration() {
        channel.updateRegistration();
    }

    /** Hands a push that reached the device to the listener, when push is enabled and allowed. */
    public boolean deliver(PushMessage message) {
        if (!privacyManager.isEnabled(PrivacyManager.FEATURE_PUSH) || !getUserNotificationsEnabled()) {
            return false;
        }
        NotificationListener listener = notificationListener;
        if (listener != null) {
            listener.onPushReceived(message);
        }
        return true;
    }
}
