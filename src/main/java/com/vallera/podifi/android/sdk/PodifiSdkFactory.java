package com.vallera.podifi.android.sdk;

import android.content.Context;

import com.vallera.podifi.android.sdk.message.MessageListener;

import sdk.core.PodifiSdkImpl;

/**
 * Factory to get the current SDK instance for supplied configuration.
 */
public class PodifiSdkFactory {

    /**
     * Holds the most recently created instance, and each get() call replaces it.
     */
    private static PodifiSdkImpl sdkReference = null;

    /**
     * Creates a new SDK instance for the supplied configuration, shutting down any
     * previously created instance.
     *
     * @param context  Android context object.
     * @param config   SDK configuration to use.
     * @param listener SDK message listener for receiving SDK events.
     * @param provider A location provider for finding locations.
     * @return The newly created SDK instance.
     */
    public static PodifiSdk get(final Context context,
                                final PodifiSdkConfiguration config,
                                final MessageListener<Object> listener,
                                final PodifiSdk.LocationProvider provider) {
        // The previous instance is shut down before the new one is created, so this factory keeps
        // at most one active.
        if (sdkReference != null) {
            sdkReference.shutdown(context);
        }
        sdkReference = new PodifiSdkImpl(context, config, listener, provider);
        return sdkReference;
    }
}
