// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.channel;

import com.urbanairship.PreferenceDataStore;
import com.urbanairship.PrivacyManager;

import java.util.UUID;

/** The device's channel: an id made on this device once push is allowed, kept across starts. */
public final class AirshipChannel {
    private static final String CHANNEL_ID_KEY = "com.urbanairship.push.CHANNEL_ID";

    private final PreferenceDataStore dataStore;
    private final PrivacyManager privacyManager;

    public AirshipChannel(PreferenceDataStore dataStore, PrivacyManager privacyManager) {
        this.dataStore = dataStore;
        this.privacyManager = privacyManager;
    }

    /** Null until a channel has been created. */
    public String getId() {
        return dataStore.getString(CHANNEL_ID_KEY, null);
    }

    public void updateRegistration() {
        if (getId() == null && privacyManager.isEnabled(PrivacyManager.FEATURE_PUSH)) {
            dataStore.put(CHANNEL_ID_KEY, UUID.randomUUID().toString());
        }
    }
}
