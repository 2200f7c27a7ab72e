package app.geofence;

import android.location.Location;

import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.sdk.model.Site;

/**
 * The fence wanted for one site: its request ID (the site key), name, position and own radius
 * text. Equal values stand for the same fence, so sets and removeAll compare them by value.
 */
public final class MonitoredSite {
    public final String fenceId;
    public final String siteName;
    public final Location location;
    public final String radiusText;

    public MonitoredSite(String fenceId, String siteName, Location location, String radiusText) {
        this.fenceId = fenceId;
        this.siteName = siteName;
        this.location = location;
        this.radiusText = radiusText;
    }

    /**
     * The radius text is the site's own; a blank one is left null so the configured locationRadius
     * of the settings applies when the fence is built.
     */
    public static MonitoredSite create(Site site, AppSettings settings) {
        String radius = site.getLocationRadius();
        if (radius != null && radius.trim().isEmpty()) {
            radius = null;
        }
        return new MonitoredSite(site.getSiteKey(), site.getName(), site.getLocation(), radius);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MonitoredSite)) {
            return false;
        }
        MonitoredSite site = (MonitoredSite) other;
        return equal(fenceId, site.fenceId) && equal(siteName, site.siteName) && equal(radiusText, site.radiusText)
                && Double.compare(latitude(location), latitude(site.location)) == 0
                && Double.compare(longitude(location), longitude(site.location)) == 0;
    }

    @Override
    public int hashCode() {
        int result = fenceId != null ? fenceId.hashCode() : 0;
        result = 31 * result + (siteName != null ? siteName.hashCode() : 0);
        result = 31 * result + (radiusText != null ? radiusText.hashCode() : 0);
        result = 31 * result + Double.valueOf(latitude(location)).hashCode();
        return 31 * result + Double.valueOf(longitude(location)).hashCode();
    }

    @Override
    public String toString() {
        return "MonitoredSite(fenceId=" + fenceId + ", siteName=" + siteName + ", location=" + location + ", radiusText=" + radiusText + ")";
    }

    private static boolean equal(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }

    private static double latitude(Location location) {
        return location != null ? location.getLatitude() : Double.NaN;
    }

    private static double longitude(Location location) {
        return location != null ? location.getLongitude() : Double.NaN;
    }
}
