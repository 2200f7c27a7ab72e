package channel;

import java.net.URI;

/**
 * Opens a Channel for a request URI; i is the request's flags.
 */
public interface AlertClickListener {
    Channel onRequest(URI uri, int i);
}
