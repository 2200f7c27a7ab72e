package app.location;

import android.os.IBinder;
import app.api.BaseApiClient;
import com.google.android.gms.common.Feature;

/** A client bound to the location service binder, with the features it reported. */
public class LocationClient extends BaseApiClient {
    private final IBinder binder;

    private final Feature[] features;

    public LocationClient(IBinder binder, Feature[] features) {
        this.binder = binder;
        this.features = features;
    }

    @Override
    public Feature[] availableFeatures() {
        return this.features;
    }

    @Override
    public Object service() {
        return new LocationServiceProxy(this.binder);
    }
}
