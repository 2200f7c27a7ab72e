package geofence;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import app.geofence.GeofenceManager;
import logging.AppLogger;

/**
 * Completes the removal of all geofences (the configuration sets no location radius): once the
 * platform has removed them, none is tracked any more and the next setup starts afresh. kind is
 * the one removal the application makes (0).
 */
public final class GeofenceTaskListener implements OnCompleteListener {

    public final GeofenceManager manager;
    public final int kind;

    public GeofenceTaskListener(GeofenceManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onComplete(Task task) {
        AppLogger.logger.debug("Removing all geofences result was success: %s", Boolean.valueOf(task.isSuccessful()));
        if (task.isSuccessful()) {
            synchronized (manager.lock) {
                manager.trackedFences.clear();
                manager.lastSetupTime = 0;
            }
        }
    }
}
