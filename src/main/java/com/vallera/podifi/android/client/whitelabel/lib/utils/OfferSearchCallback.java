package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;

import java.lang.ref.WeakReference;
import java.util.List;

import flow.MainNavigator;
import logging.AppLogger;

/**
 * OfferSearchCallback
 *
 * Ends a forwarding to an offer (mode 0) or a loyalty scheme (mode 1) that was not in the cache
 * and was searched for by its key: the first one of that kind among the nearby results is shown
 * with the forwarding's display attributes; without one, or on a failed search, the forwarding
 * fails.
 */
public final class OfferSearchCallback extends SearchResultListener {
    public final BaseForwarder forwarder;
    public final DisplayAttributes displayAttributes;
    public final WeakReference caller;
    public final int mode;

    public OfferSearchCallback(BaseForwarder forwarder, MainNavigator navigator,
                               DisplayAttributes displayAttributes, WeakReference caller, int mode) {
        super(navigator);
        this.forwarder = forwarder;
        this.displayAttributes = displayAttributes;
        this.caller = caller;
        this.mode = mode;
    }

    @Override
    public void onSearchResult(SearchResultMessage message) {
        MainNavigator navigator = forwardingHandler;
        if (navigator == null) {
            AppLogger.logger.info("Cannot show search result as navigator reference null!");
            return;
        }
        Object found = null;
        if (message != null && message.getType() == SearchResultMessage.Type.SUCCESS
                && message.getResult() != null) {
            List<Object> nearby = message.getResult().getNearby();
            if (nearby != null) {
                for (Object item : nearby) {
                    if (mode == 0 ? item instanceof Offer : item instanceof LoyaltyScheme) {
                        found = item;
                        break;
                    }
                }
            }
        }
        if (found == null) {
            AppLogger.logger.info("Search found nothing to forward to (mode %s)", mode);
            navigator.onScreenResourceForwardingFailed();
        } else if (mode == 0) {
            navigator.onScreenResourceForwardingToOfferView(Displayable.wrap(found), displayAttributes, caller);
        } else {
            navigator.onScreenResourceForwardingToLoyalty(Displayable.wrap(found), displayAttributes, caller);
        }
    }
}
