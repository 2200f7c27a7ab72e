package overlay;

/**
 * The in-process layer that LayerChannels are opened on.
 */
public final class OverlayLayer {
    public OverlayLayer() {
    }
}
