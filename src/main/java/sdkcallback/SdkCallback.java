package sdkcallback;

import android.location.Location;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.PodifiSdk;

/**
 * The location provider handed to the SDK when it is created: the SDK's requests carry the
 * application's last known location. kind is the one role the application gives it (22).
 */
public final class SdkCallback implements PodifiSdk.LocationProvider {

    public final WhiteLabelApplication application;
    public final int kind;

    public SdkCallback(WhiteLabelApplication application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public Location getLocation() {
        return application.locationProvider.getLastLocation();
    }
}
