package app.handlers;

import android.location.Location;

import app.listeners.LocationUpdateHandler;
import app.location.LocationProvider;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function1;

import logging.AppLogger;

/**
 * Completion of a location task. Mode 3 hands the fix (or null on failure) to a completion
 * function; mode 4 stores a found fix in the provider and passes it to its live handlers.
 */
public final class CompletionListener implements OnCompleteListener {
    public final Object target;
    public final int mode;

    public CompletionListener(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final void onComplete(Task task) {
        Location location = task.isSuccessful() ? (Location) task.getResult() : null;
        if (this.mode == 3) {
            ((Function1) this.target).invoke(location);
            return;
        }
        LocationProvider provider = (LocationProvider) this.target;
        if (location == null) {
            AppLogger.logger.debug("No last location from the location client", new Object[0]);
            return;
        }
        provider.setLastLocation(location);
        for (WeakReference<LocationUpdateHandler> reference : provider.callbacks) {
            LocationUpdateHandler handler = reference.get();
            if (handler != null) {
                handler.handleLocation(location);
            }
        }
    }
}
