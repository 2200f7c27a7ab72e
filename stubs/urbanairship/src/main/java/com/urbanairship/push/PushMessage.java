// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.push;

import android.os.Bundle;

public final class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";

    private final Bundle pushBundle;

    public PushMessage(Bundle pushBundle) {
        this.pushBundle = pushBundle == null ? new Bundle() : new Bundle(pushBundle);
    }

    public String getAlert() {
        return pushBundle.getString(EXTRA_ALERT);
    }

    public Bundle getPushBundle() {
        return new Bundle(pushBundle);
    }
}
