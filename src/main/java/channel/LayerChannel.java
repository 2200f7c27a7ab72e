package channel;

import java.net.URI;

import overlay.OverlayLayer;

/**
 * A Channel whose requests are served by an OverlayLayer.
 */
public final class LayerChannel implements Channel {
    public final OverlayLayer layer;
    public final URI uri;
    public final int flags;

    public LayerChannel(OverlayLayer layer, URI uri, int flags) {
        this.layer = layer;
        this.uri = uri;
        this.flags = flags;
    }
}
