// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers. State is kept on the device in SharedPreferences; no push server.
package com.urbanairship.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.urbanairship.PreferenceDataStore;

/** Tracks the notification permission; the app's own activity asks the user for it. */
public final class PermissionsManager {
    private static final String STATUS_KEY = "com.urbanairship.permission.DISPLAY_NOTIFICATIONS";

    private final Context context;
    private final PreferenceDataStore dataStore;

    public PermissionsManager(Context context, PreferenceDataStore dataStore) {
        this.context = context;
        this.dataStore = dataStore;
    }

    public boolean isGranted() {
        if (Build.VERSION.SDK_INT < 33) {
            return true;
        }
        return ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED;
    }

    /** Records that the permission is wanted and returns whether it is already granted. */
    public boolean requestPermission() {
        dataStore.put(STATUS_KEY + ".requested", true);
        return checkPermissionStatus();
    }

    public boolean checkPermissionStatus() {
        boolean granted = isGranted();
        dataStore.put(STATUS_KEY, granted);
        return granted;
    }
}
