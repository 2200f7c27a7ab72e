package listeners;

import app.geofence.GeofenceManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.Collection;

import logging.AppLogger;

/**
 * Result of adding geofences: on success the sites just requested join the manager's tracked
 * fences; on failure nothing is remembered, so the next pass requests them again.
 */
public final class FenceRegistrationListener implements OnCompleteListener {
    public final int mode;
    public final GeofenceManager manager;
    public final Collection requested;

    public FenceRegistrationListener(int mode, GeofenceManager manager, Collection requested) {
        this.mode = mode;
        this.manager = manager;
        this.requested = requested;
    }

    @Override
    public final void onComplete(Task task) {
        if (task.isSuccessful()) {
            this.manager.trackedFences.addAll(this.requested);
            AppLogger.logger.debug("Geofences added, now tracking %s fences", Integer.valueOf(this.manager.trackedFences.size()));
        } else {
            AppLogger.logger.error(task.getException(), "Adding geofences failed", new Object[0]);
        }
    }
}
