package com.vallera.podifi.android.client.whitelabel.lib.utils;

import logging.AppLogger;

/**
 * Version in major.minor.patch form
 */
public final class SemanticVersion implements Comparable {


    public final int major;


    public final int minor;


    public final int patch;


    /**
     * class ctor
     * @param major the major version
     * @param minor the minor version
     * @param patch the patch version
     */
    public SemanticVersion(int major, int minor, int patch)
    {
        super();
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * Generate new semantic version from string representation.
     * The representation is expected to be three notations separated by '.' ie, 1.2.3
     * @param version Compatible with major.minor.patch
     * @return the version, or null if the string is null or malformed
     */
    public static SemanticVersion parse(String version) {
        if (version != null) {
            String[] tokens = version.split("\\.");
            if (tokens.length != 3) {
                AppLogger.instance.warn("Version creation failed for: %s as it is not conforming to major.minor.patch format",  version);
                return null;
            }
            // Non-numeric or overflowing parts such as "1.x.3" are logged and give null. Negative
            // parts such as "-1" parse.
            try {
                int major = Integer.parseInt(tokens[0]);
                int minor = Integer.parseInt(tokens[1]);
                int path = Integer.parseInt(tokens[2]);

                return new SemanticVersion(major, minor, path);
            } catch (Exception e) {
                AppLogger.instance.error(e, "Version creation failed for: %s", version);
            }
        }
        return null;
    }

    /**
     * Compares a provided version with bearer's own version
     * @param version the version to compare with
     * @return negative, zero or positive as this version is lower, equal or higher
     */
    public final int compareVersions(SemanticVersion version) {
        // Major decides first, then minor, then patch: 1.10.0 is higher than 1.9.9.
        if (this.major != version.major) return Integer.compare(major, version.major);
        if (this.minor != version.minor) return Integer.compare(minor, version.minor);
        if (this.patch != version.patch) return Integer.compare(patch, version.patch);
        return 0;
    }

    /**
     * Compares by major, minor and patch
     * @param other a SemanticVersion
     */
    @Override
    public final int compareTo(Object other) {
        // Throws ClassCastException for another type and NullPointerException for null.
        return this.compareVersions((SemanticVersion) other);
    }

    @Override
    public final String toString() {
        // The "Version: " prefix means parse cannot read this output back.
        return "Version: " + major + "." + minor  + "." + patch;
    }
}
