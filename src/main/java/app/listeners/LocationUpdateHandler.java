/*
 * Passes each non-null device location to the application and logs its coordinates; null locations
 * are logged and dropped.
 */
package app.listeners;

import android.location.Location;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

public final class LocationUpdateHandler {

    public LocationUpdateHandler(final WhiteLabelApplication application) {
        this.application = application;
    }

    public final void handleLocation(final Location location) {
        WhiteLabelApplication whiteLabelApplication = application;
        if (location != null) {
            logging.AppLogger.logger.log("Got location: (" + location.getLatitude() + "," + location.getLongitude() + ")", new Object[0]);
            // lastLocation is read for this log before onLocationUpdate runs, so the line shows
            // the previous location next to the new one.
            logging.AppLogger.logger.log("Executing search as location was updated, last used: " + whiteLabelApplication.lastLocation + " new: " + location);
            whiteLabelApplication.onLocationUpdate(location);
        } else {
            logging.AppLogger.logger.log("Ignoring null location", new Object[0]);
        }
    }

    public final WhiteLabelApplication application;
}
