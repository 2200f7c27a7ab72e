package dispatch;

import android.location.Location;
import android.location.LocationListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Completion handed to a location request. Mode 4 passes the fix, null included, to a
 * LocationListener.
 */
public final class DispatchTask implements Function1<Location, Unit> {
    public final Object target;
    public final int mode;

    public DispatchTask(Object target, int mode) {
        this.target = target;
        this.mode = mode;
    }

    @Override
    public final Unit invoke(Location location) {
        ((LocationListener) this.target).onLocationChanged(location);
        return Unit.INSTANCE;
    }
}
