package app.api;

import com.google.android.gms.common.Feature;

/** A client bound to a remote service that lists the features the service offers. */
public abstract class BaseApiClient implements ApiClient {
    public abstract Feature[] availableFeatures();

    public abstract Object service();
}
