package store;

/**
 * StoreState
 *
 * The state that an OfferCardHelper built for background work (main scope, IO dispatcher)
 * keeps as its helper. Nothing reads it yet.
 */
public final class StoreState {
}
