package app.location;

import android.location.Location;
import android.os.Binder;
import android.os.Parcel;
import com.google.android.gms.tasks.TaskCompletionSource;

/** Receives the location the service sends back and completes the task with it. */
public class LocationResultCallback extends Binder {
    private final TaskCompletionSource<Location> result;

    public LocationResultCallback(TaskCompletionSource<Location> result) {
        this.result = result;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        this.result.trySetResult(ParcelUtil.read(data, Location.CREATOR));
        return true;
    }
}
