package app.location;

import android.os.IBinder;
import app.binder.BinderProxy;

/** The binder proxy of the location service. */
public class LocationServiceProxy extends BinderProxy {
    public LocationServiceProxy(IBinder remote) {
        super(remote, "com.google.android.gms.location.internal.IGoogleLocationManagerService");
    }
}
