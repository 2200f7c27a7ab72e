// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.push;

/** Told about each push that reaches the device. */
public interface NotificationListener {
    void onPushReceived(PushMessage message);
}
