// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship;

import android.app.Application;
import android.content.Context;

import com.urbanairship.channel.AirshipChannel;
import com.urbanairship.push.PushManager;

/**
 * Keeps one process-wide instance whose parts share a preference store named by the app key.
 * Unlike the Airship SDK, which builds default options from airshipconfig.properties when given
 * null and takes off on a background thread, this takeOff throws on null options and runs wholly
 * on the calling thread, including the ready callback.
 */
public final class UAirship {
    public static final Object LOCK = new Object();
    private static volatile UAirship sharedAirship;

    private final AirshipConfigOptions configOptions;
    private final PrivacyManager privacyManager;
    private final PushManager pushManager;
    private final AirshipChannel channel;

    /** Called once take-off is done. */
    public interface OnReadyCallback {
        void onAirshipReady(UAirship airship);
    }

    private UAirship(Context context, AirshipConfigOptions configOptions) {
        PreferenceDataStore dataStore = new PreferenceDataStore(context, configOptions.appKey);
        this.configOptions = configOptions;
        this.privacyManager = new PrivacyManager(dataStore);
        this.channel = new AirshipChannel(dataStore, privacyManager);
        this.pushManager = new PushManager(context, dataStore, privacyManager, channel);
    }

    public static void takeOff(Application application, AirshipConfigOptions options, OnReadyCallback readyCallback) {
        if (options == null) {
            throw new IllegalArgumentException("options == null");
        }
        options.validate();
        UAirship airship;
        synchronized (LOCK) {
            if (sharedAirship != null) {
                return;
            }
            airship = new UAirship(application, options);
            sharedAirship = airship;
            LOCK.notifyAll();
        }
        airship.pushManager.updateRegistration();
        if (readyCallback != null) {
            readyCallback.onAirshipReady(airship);
        }
    }

    /** The instance made by takeOff. */
    public static UAirship shared() {
        synchronized (LOCK) {
            if (sharedAirship == null) {
                throw new IllegalStateException("Take off must be called before shared()");
            }
            return sharedAirship;
        }
    }

    public AirshipConfigOptions getAirshipConfigOptions() {
        return configOptions;
    }

    public PrivacyManager getPrivacyManager() {
        return privacyManager;
    }

    public PushManager getPushManager() {
        return pushManager;
    }

    public AirshipChannel getChannel() {
        return channel;
    }
}
