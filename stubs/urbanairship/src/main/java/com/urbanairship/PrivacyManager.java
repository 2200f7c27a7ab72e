// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship;

/** Feature flags the user allows; push is 4. Stored, so they hold across starts. */
public final class PrivacyManager {
    public static final int FEATURE_NONE = 0;
    public static final int FEATURE_PUSH = 4;
    private static final String ENABLED_FEATURES_KEY = "com.urbanairship.PrivacyManager.enabledFeatures";

    private final PreferenceDataStore dataStore;

    PrivacyManager(PreferenceDataStore dataStore) {
        this.dataStore = dataStore;
    }

    public static int combine(int... features) {
        int result = FEATURE_NONE;
        for (int feature : features) {
            result |= feature;
        }
        return result;
    }

    public int getEnabledFeatures() {
        return dataStore.getInt(ENABLED_FEATURES_KEY, FEATURE_NONE);
    }

    public void setEnabledFeatures(int features) {
        dataStore.put(ENABLED_FEATURES_KEY, features);
    }

    public void disable(int... features) {
        setEnabledFeatures(getEnabledFeatures() & ~combine(features));
    }

    public boolean isEnabled(int feature) {
        return (getEnabledFeatures() & feature) == feature;
    }
}
