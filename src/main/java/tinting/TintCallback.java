package tinting;

/**
 * Target of a MultiAnimatorListener kind merged in from library animation code; nothing in the app
 * creates one. It holds only the members that kind reads.
 */
public final class TintCallback {

    public final TintedView owner;

    public TintCallback(TintedView owner) {
        this.owner = owner;
    }
}
