// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.urbanairship.UAirship;

/** Receives the tap on a notification that PushManager posted (registered in the app's manifest). */
public final class NotificationProxyReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        UAirship.shared().getPushManager().onNotificationOpened(
                new PushMessage(intent.getBundleExtra(PushManager.EXTRA_PUSH_BUNDLE)));
    }
}
