package com.google.android.gms.internal.measurement;

import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;

/**
 * The app's own string helpers (merged here by the shrinker).
 */
public final class StringHelpers {
    private StringHelpers() {
    }

    /**
     * A platform URL: the configured server URL (from R.string.whitelabel_sdk_server_url, ending in
     * "/") followed by the path. The path's placeholders, such as {channelKey}, stay for the
     * RestClient to fill in from the call's arguments.
     */
    public static String platformUrl(final PodifiSdkConfiguration configuration, final StringBuilder sb, final String path) {
        sb.append(configuration.getServerUrl());
        sb.append(path);
        return sb.toString();
    }

    public static StringBuilder concat(final Object value, final String suffix) {
        final StringBuilder sb = new StringBuilder();
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    /**
     * The name of an offer detail section number, as OfferDetailFragment numbers them, for its
     * debug log; an unknown number gives "null".
     */
    public static String offerDetailSectionName(final int section) {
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

    /**
     * The name of an identity service type, as AppSettings matches the configuration's
     * identityService against it: 1 the platform's own, 2 Azure.
     */
    public static String identityServiceName(final int type) {
        return type == 2 ? "AZURE" : "DEFAULT";
    }

    /**
     * The stored name of an external login type (1 Facebook, 2 Google, 3 Azure, 4 the platform's
     * own username and password), as AppPreferences keeps it.
     */
    public static String loginTypeName(final int type) {
        return LOGIN_TYPES[type - 1];
    }

    /** The external login type of a name that loginTypeName gave; an unknown name or null throws. */
    public static int loginType(final String name) {
        for (int i = 0; i < LOGIN_TYPES.length; i++) {
            if (LOGIN_TYPES[i].equals(name)) {
                return i + 1;
            }
        }
        throw new IllegalArgumentException("No login type " + name);
    }

    private static final String[] LOGIN_TYPES = {"FACEBOOK", "GOOGLE", "AZURE", "USERNAME"};
}
