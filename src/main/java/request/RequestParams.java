package request;

import android.location.Location;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;

/**
 * What one platform call sends besides its path: the consumer it is made for, the channel, a map
 * of query parameters or an object sent as the JSON body, the app's version and the location.
 */
public final class RequestParams {
    public final ConsumerResource consumer;
    public final String channelKey;
    public final Object body;
    public final String whitelabelVersion;
    public final Location location;

    public RequestParams(final ConsumerResource consumer, final String channelKey, final Object body,
                         final String whitelabelVersion, final Location location) {
        this.consumer = consumer;
        this.channelKey = channelKey;
        this.body = body;
        this.whitelabelVersion = whitelabelVersion;
        this.location = location;
    }
}
