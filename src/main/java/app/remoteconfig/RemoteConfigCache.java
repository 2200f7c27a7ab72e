package app.remoteconfig;

import preferences.PreferenceStore;

import kotlin.jvm.internal.Intrinsics;

import remote.RemoteSettings;

public final class RemoteConfigCache {
    public final PreferenceStore preferences;
    /**
     * Guards config; read or write config only while holding this lock.
     */
    public final Object lock;
    /**
     * Null until first loaded from preferences.
     */
    public RemoteSettings config;

    public RemoteConfigCache(PreferenceStore preferences) {
        Intrinsics.checkNotNullParameter(preferences, "preferences");
        this.preferences = preferences;
        this.lock = new Object();
    }
}
