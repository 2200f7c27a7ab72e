package com.google.android.gms.internal.measurement;

import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;

/**
 * The app's own string helpers (merged here by the shrinker).
 */
public final class b3_2 {
    private b3_2() {
    }

    /**
     * A platform URL: the configured server URL (from R.string.whitelabel_sdk_server_url, ending in
     * "/") followed by the path. The path's placeholders, such as {channelKey}, stay for the
     * RestClient to fill in from the call's arguments.
     */
    public static String g(final PodifiSdkConfiguration configuration, final StringBuilder sb, final String path) {
        sb.append(configuration.getServerUrl());
        sb.append(path);
        return sb.toString();
    }

    public static StringBuilder l(final Object value, final String suffix) {
        final StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append(suffix);
        return sb;
    }
public static String y(int i){return ""+i;}
}
