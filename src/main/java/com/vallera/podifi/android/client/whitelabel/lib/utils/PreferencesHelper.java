package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * PreferencesHelper
 *
 * Keys of the main activity's values in the app preferences: the app version that the
 * update-available dialog was last shown for, the version whose what's new dialog was seen,
 * and the number of times the app was opened. Built from the class name, like AppPreferences' keys.
 */
public final class PreferencesHelper {

    public static final String APP_VERSION = PreferencesHelper.class.getName().concat(".appVersion");

    public static final String LAST_WHATS_NEW_VERSION_SEEN = PreferencesHelper.class.getName().concat(".lastWhatsNewVersionSeen");

    public static final String FIRST_OPEN_TIME = PreferencesHelper.class.getName().concat(".firstOpenTime");

    private PreferencesHelper() {
    }
}
