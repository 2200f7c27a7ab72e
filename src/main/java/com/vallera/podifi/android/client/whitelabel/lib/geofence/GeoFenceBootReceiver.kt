/*
 * Restores geofences after the device finishes booting by asking the application to search sites
 * and briefly waiting for that search to report back. onReceive acts only on ACTION_BOOT_COMPLETED
 * with a non-null context, and only when the build resource background_location_allowed is true.
 * On API 30 and above it also needs the background location permission granted; below 30 it skips
 * that check. Each outcome is logged through Timber.
 */
package com.vallera.podifi.android.client.whitelabel.lib.geofence

import timber.log.Timber
import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.vallera.podifi.android.client.whitelabel.lib.R
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Open so subclasses can be registered, but onReceive is final, so they cannot change this
 * handling.
 */
open class GeoFenceBootReceiver : BroadcastReceiver() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * A null context skips all work and is logged by the elvis branch at the end.
     */
    final override fun onReceive(context: Context?, intent: Intent?) {
        Timber.d("BOOT RECEIVER CALLED")
        context?.let {
            if (Intent.ACTION_BOOT_COMPLETED == intent?.action) {
                // A null resources object yields null, which the == true test treats as disabled.
                val backgroundAllowed = context.resources?.getBoolean(R.bool.background_location_allowed)
                Timber.d("Background location: %s", backgroundAllowed)
                if (backgroundAllowed == true) {
                    Timber.d("Processing fences now")
                    val app = context.applicationContext as WhiteLabelApplication
                    // API 30 is Android 11; below it the whole permission condition passes at
                    // once.
                    val geofencesRequireBackgroundPermissions = PlatformUtils.sdkInt >= 30
                    val equal = app.resources.getBoolean(R.bool.background_location_allowed)
                    if (equal) {
                        // From Android 11 on, restoring fences needs the background location permission
                        if (!geofencesRequireBackgroundPermissions ||
                            (if (PlatformUtils.sdkInt >= 29) ActivityCompat.checkSelfPermission(
                                app,
                                Manifest.permission.ACCESS_BACKGROUND_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED
                            else !PlatformUtils.isLoggingEnabled() || ActivityCompat.checkSelfPermission(
                                app,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                                app,
                                Manifest.permission.ACCESS_FINE_LOCATION
                            ) == PackageManager.PERMISSION_GRANTED)
                        ) {
                            // The latch lets the asynchronous site search signal completion back
                            // to this thread.
                            val latch = CountDownLatch(1)
                            app.searchSites { latch.countDown() }
                            try {
                                // Blocks at most 5 seconds; the await result is not checked, so a
                                // timeout and a finished search end the same way.
                                latch.await(5, TimeUnit.SECONDS)
                            } catch (e: InterruptedException) {
                                Timber.e(e, "Interrupted while waiting for geofence latch")
                            }
                        } else {
                            Timber.d("Ignoring work request as running on Android 11 and missing background location permissions granted by user")
                        }
                    } else {
                        Timber.d("Ignoring work request as background location disallowed in build")
                    }
                } else {
                    Timber.d("Boot handling ignored, background location not enabled")
                }
            } else {
                Timber.d("Unhandled intent with action: %s", intent?.action)
            }
            // Logged for every non-null context, including the ignored and skipped cases.
            Timber.d("Boot receiver done restoring fences")
        } ?: Timber.d("Context missing, cannot handle boot event")
    }
}
