package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;

import timber.log.Timber;

/**
 * Listens to the asynchronous security provider install. A failure the user can fix shows the
 * Play services dialog under request 262; the main activity flags that result and retries the
 * install in onPostResume.
 */
public final class SecurityProviderInstaller implements ProviderInstaller.ProviderInstallListener {

    public static final int REQUEST_CODE = 262;

    public final Activity activity;

    public SecurityProviderInstaller(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProviderInstalled() {
        Timber.d("Security provider installed");
    }

    @Override
    public void onProviderInstallFailed(int errorCode, Intent recoveryIntent) {
        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        if (availability.isUserResolvableError(errorCode)) {
            availability.showErrorDialogFragment(activity, errorCode, REQUEST_CODE,
                    dialog -> Timber.w("Security provider update was cancelled"));
        } else {
            Timber.e("Security provider could not be installed, error %d", errorCode);
        }
    }
}
