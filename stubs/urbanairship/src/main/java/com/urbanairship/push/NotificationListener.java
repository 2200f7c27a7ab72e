// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.push;

/** Told about each push that reaches the device, and about the opening of its notification. */
public interface NotificationListener {
    void onPushReceived(PushMessage message);

    /** True when the app has handled the open; otherwise the app is launched. */
    boolean onNotificationOpened(NotificationInfo info);
}
