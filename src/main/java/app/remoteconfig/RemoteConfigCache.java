/*
 * Holds the preference store, a lock object and a lazily filled config slot that
 * RemoteConfigManager reads and sets while synchronized on that lock.
 */
package app.remoteconfig;

import com.urbanairship.PreferenceDataStore;

import kotlin.jvm.internal.Intrinsics;

import com.urbanairship.remoteconfig.RemoteConfig;

public final class RemoteConfigCache {
    public final PreferenceDataStore preferences;
    public final Object lock;
    public RemoteConfig config;

    public RemoteConfigCache(PreferenceDataStore preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
        this.lock = new Object();
    }
}
