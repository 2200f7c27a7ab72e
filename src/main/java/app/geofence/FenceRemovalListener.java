package app.geofence;

import android.location.Location;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Continues a fence pass once the removal finished. Mode 1 removed the stale fences by ID; mode 0
 * removed every fence of the receiver intent, so all tracked fences count as removed.
 */
public final class FenceRemovalListener implements OnCompleteListener {
    public final GeofenceManager manager;
    public final List staleFences;
    public final Collection wantedFences;
    public final Location location;
    public final int mode;

    public FenceRemovalListener(GeofenceManager manager, List staleFences, Collection wantedFences, Location location, int mode) {
        this.manager = manager;
        this.staleFences = staleFences;
        this.wantedFences = wantedFences;
        this.location = location;
        this.mode = mode;
    }

    @Override
    public final void onComplete(Task task) {
        List removed = this.mode == 1 ? this.staleFences : new ArrayList(this.manager.trackedFences);
        this.manager.applyFenceUpdate(task.isSuccessful(), removed, this.wantedFences, this.location);
    }
}
