/*
 * Derives remote settings by combining the parsed remote config with the Airship config options.
 * The constructor decides once whether falling back to option values is enabled. getRemoteConfig
 * lazily parses the stored JSON into the shared cache under its lock, and createSettings passes
 * the URL from that config through selectValue to build a UrlConfig. Options and the version are
 * read from their suppliers on each call rather than stored.
 */
package app.remoteconfig;

import config.ConfigOptionsSupplier;

import preferences.PreferenceStore;
import preferences.ValueSupplier;

import kotlin.jvm.internal.Intrinsics;

import runtime.RuntimeContext;

import android.os.Build;
import android.text.TextUtils;

import suppliers.UrlConfig;
import suppliers.VersionSupplier;

import json.JsonNode;
import json.JsonObjectMap;

import com.urbanairship.AirshipConfigOptions;

import kotlin.text.StringsKt;

import parsing.RemoteSettingsParser;

import remote.RemoteSettings;
import remote.RemoteUrls;

import java.util.concurrent.CopyOnWriteArrayList;

public final class RemoteConfigManager {
    public final ValueSupplier configOptionsProvider;
    public final RuntimeContext runtime;
    public final ValueSupplier versionProvider;
    public final CopyOnWriteArrayList listeners;
    public final RemoteConfigCache cache;
    public final boolean enabled;

    public RemoteConfigManager(ConfigOptionsSupplier configOptionsProvider, RuntimeContext runtime, PreferenceStore dataStore, VersionSupplier versionProvider) {
        Intrinsics.checkNotNullParameter(dataStore, "dataStore");
        this.configOptionsProvider = configOptionsProvider;
        this.runtime = runtime;
        this.versionProvider = versionProvider;
        this.listeners = new CopyOnWriteArrayList();
        this.cache = new RemoteConfigCache(dataStore);
        AirshipConfigOptions configOptions = (AirshipConfigOptions)configOptionsProvider.get();
        // Computed once at construction: false on devices whose manufacturer equals huawei
        // ignoring case, or when options field A is true or field C is non-null; the field is
        // final, so later option changes do not alter it.
        this.enabled = !StringsKt.equals("huawei", Build.MANUFACTURER, true) &&
                (!configOptions.A && configOptions.C == null);
    }

    // Uses the configured value, falling back to the options value when enabled; empty results become null.
    public static String selectValue(String configValue, String optionsValue, boolean enabled) {
        // Example: configValue empty, enabled true, optionsValue "x" gives "x"; with enabled false
        // the empty configValue is kept and then becomes null below.
        String value = !TextUtils.isEmpty(configValue) || !enabled || TextUtils.isEmpty(optionsValue) ? configValue : optionsValue;

        if (TextUtils.isEmpty(value)) {
            value = null;
        }
        return value;
    }

    public final AirshipConfigOptions getConfigOptions() {
        return (AirshipConfigOptions)this.configOptionsProvider.get();
    }

    public final UrlConfig createSettings() {
        RemoteUrls request = this.getRemoteConfig().urls;
        // A missing urls block yields a null config value, so the options field c is used whenever
        // fallback is enabled.
        String url = selectValue(request != null ? request.url : null, this.getConfigOptions().c, this.enabled);
        return new UrlConfig(url, 29);
    }

    public final int getVersion() {
        return ((Number)this.versionProvider.get()).intValue();
    }

    public final RemoteSettings getRemoteConfig() {
        RemoteConfigCache dataStore = this.cache;
        // Holding the cache lock makes the check, parse and store one step, so concurrent callers
        // do not parse at the same time and later calls reuse the stored result.
        synchronized (dataStore.lock) {
            RemoteSettings config = dataStore.config;
            if (config == null) {
                JsonNode json = dataStore.preferences.getJsonValue("com.urbanairship.config.REMOTE_CONFIG_KEY");
                Intrinsics.checkNotNullExpressionValue(json, "preferences.getJsonValue(REMOTE_CONFIG_KEY)");
                JsonObjectMap map = json.optMap();
                Intrinsics.checkNotNullExpressionValue(map, "json.optMap()");
                config = RemoteSettingsParser.fromJson(map);
                dataStore.config = config;
            }
            return config;
        }
    }
}
