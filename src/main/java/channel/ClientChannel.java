package channel;

import java.net.URI;

import okhttp3.OkHttpClient;

/**
 * A Channel whose requests go through an OkHttpClient.
 */
public final class ClientChannel implements Channel {
    public final OkHttpClient client;
    public final URI uri;
    public final int flags;

    public ClientChannel(OkHttpClient client, URI uri, int flags) {
        this.client = client;
        this.uri = uri;
        this.flags = flags;
    }
}
