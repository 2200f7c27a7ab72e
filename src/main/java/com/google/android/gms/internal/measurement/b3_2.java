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

    /**
     * The name of an offer detail section number, as OfferDetailFragment numbers them, for its
     * debug log; an unknown number gives "null".
     */
    public static String y(final int section) {
        switch (section) {
            case 1:
                return "DETAILS";
            case 2:
                return "NEARBY_TITLE";
            case 3:
                return "NEARBY_SITE";
            case 4:
                return "BARCODE";
            case 5:
                return "AVAILABILITY";
            case 6:
                return "PASSBOOK";
            case 7:
                return "MEMBERSHIP_NUMBER";
            case 8:
                return "MEMBERSHIP_PHOTO";
            case 9:
                return "PLACEHOLDER";
            default:
                return "null";
        }
    }
}
