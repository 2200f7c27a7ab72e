package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.Context;

/**
 * VersionUtils
 *
 * The installed app's version as a SemanticVersion, and its comparison with the versions that
 * the configuration asks for (appVersionMinimum, appVersionCurrent).
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * @return the installed version name read as major.minor.patch ("2.1" reads as 2.1.0), or null
     * when the version name holds no version
     */
    public static SemanticVersion getAppVersion(Context context) {
        String versionName = PlatformUtils.getVersionName(context);
        return SemanticVersion.parse(AppUtils.extractVersionString(versionName));
    }

    /**
     * @return whether the installed version is the given major.minor.patch version or higher. No
     * required version (null or malformed) asks for nothing; an installed version that cannot be
     * read counts as 0.0.0.
     */
    public static boolean isAtLeast(Context context, String requiredVersion) {
        SemanticVersion required = SemanticVersion.parse(requiredVersion);
        if (required == null) {
            return true;
        }
        SemanticVersion installed = getAppVersion(context);
        if (installed == null) {
            installed = new SemanticVersion(0, 0, 0);
        }
        return installed.compareVersions(required) >= 0;
    }
}
