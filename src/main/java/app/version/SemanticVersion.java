/*
 * An immutable major.minor.patch version with each component kept in a byte. componentToByte
 * accepts only 0–127 and throws on anything else. compareTo and compareComponents pack the
 * components into one int, major in bits 16–23, minor in 8–15 and patch in 0–7, so a single
 * integer comparison orders them. equals requires the exact class and all three components to
 * match. hashCode hashes the same three values, and toString prints them joined by dots.
 */
package app.version;

import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

public final class SemanticVersion implements Comparable {
    public final byte major;
    public final byte minor;
    public final byte patch;

    static {
        Pattern.compile("\\b(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\b");
    }

    public SemanticVersion(byte major, byte minor, byte patch) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
    }

    /**
     * A byte is signed, so 127 is the largest value that stays non-negative; 128 or -1 throws
     * IllegalArgumentException.
     */
    public static byte componentToByte(int value) {
        if (value < 0 || value > 127) {
            throw new IllegalArgumentException("Version component out of supported range (0-127)");
        }
        return (byte) value;
    }

    @Override
    public int compareTo(Object obj) {
        // Any argument that is not a SemanticVersion throws ClassCastException.
        SemanticVersion semanticVersion = (SemanticVersion) obj;
        return compareComponents(semanticVersion.major, semanticVersion.minor, semanticVersion.patch);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The exact-class check keeps equals symmetric.
        if (obj != null && SemanticVersion.class == obj.getClass()) {
            SemanticVersion semanticVersion = (SemanticVersion) obj;
            return this.major == semanticVersion.major && this.minor == semanticVersion.minor && this.patch == semanticVersion.patch;
        }
        return false;
    }

    public int hashCode() {
        return Objects.hash(new Object[]{Byte.valueOf(this.major), Byte.valueOf(this.minor), Byte.valueOf(this.patch)});
    }

    public String toString() {
        Locale locale = Locale.ROOT;
        return (this.major & 0xff) + "." + (this.minor & 0xff) + "." + (this.patch & 0xff);
    }

    // Packs the three components into one int so a single comparison orders them.
    public final int compareComponents(int major, int minor, int patch) {
        // Example: 1.2.3 packs to 0x010203 (66051) and 1.10.0 to 0x010A00 (68096), so 1.2.3 sorts
        // before 1.10.0. With components in 0–127 the fields never overlap.
        return Integer.compare((this.major << 16) | (this.minor << 8) | this.patch, (major << 16) | (minor << 8) | patch);
    }
}
