package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;

import flow.MainNavigator;

/**
 * Result of the search by key that a forward to an offer (mode 0) or a loyalty scheme (mode 1)
 * starts when the item is not cached: the first such item found is opened, else the forward fails.
 */
public final class OfferSearchCallback extends ResultCallback {

    public final BaseForwarder forwarder;
    public final MainNavigator navigator;
    public final DisplayAttributes displayAttributes;
    public final WeakReference caller;
    public final int mode;

    public OfferSearchCallback(BaseForwarder forwarder, MainNavigator navigator, DisplayAttributes displayAttributes,
                               WeakReference caller, int mode) {
        this.forwarder = forwarder;
        this.navigator = navigator;
        this.displayAttributes = displayAttributes;
        this.caller = caller;
        this.mode = mode;
    }

    @Override
    public void onResult(Object result) {
        if (navigator == null) {
            return;
        }
        SearchResultMessage message = (SearchResultMessage) result;
        if (message != null && message.getType() == SearchResultMessage.Type.SUCCESS && message.getResult() != null
                && message.getResult().getNearby() != null) {
            for (Object item : message.getResult().getNearby()) {
                if (mode == 0 && item instanceof Offer) {
                    navigator.onScreenResourceForwardingToOfferView(Displayable.wrap(item), displayAttributes, caller);
                    return;
                }
                if (mode == 1 && item instanceof LoyaltyScheme) {
                    navigator.onScreenResourceForwardingToLoyalty(Displayable.wrap(item), displayAttributes, caller);
                    return;
                }
            }
        }
        navigator.onScreenResourceForwardingFailed();
    }
}
