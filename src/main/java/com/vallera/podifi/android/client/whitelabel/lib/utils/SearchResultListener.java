/*
 * Filters SDK search-result messages before a subclass sees them, so subclasses receive only
 * successful results. A null message, or a message without a type, is dropped silently.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;

import flow.MainNavigator;

/**
 * Base for search listeners. Subclasses only handle results, while FAILED_NO_CONNECTION and FAILED go to the
 * navigator's forwarding-failure callback.
 */
public abstract class SearchResultListener implements MessageListener<SearchResultMessage> {

    public final MainNavigator forwardingHandler;

    public SearchResultListener(MainNavigator screenForwardingHandler) {
        this.forwardingHandler = screenForwardingHandler;
    }

    public abstract void onSearchResult(SearchResultMessage message);

    /**
     * Being final, this dispatch cannot be overridden, so every subclass gets the same null checks
     * and the same failure routing.
     */
    @Override
    public final void onMessage(SearchResultMessage message) {
        SearchResultMessage.Type type = null;

        if (message != null) {
            type = message.getType();
        }

        if (type == null) {
            return;
        }

        // Any type other than the three listed falls through the switch and is ignored.
        switch (type) {
            case SUCCESS:
                onSearchResult(message);
                break;
            case FAILED_NO_CONNECTION:
            case FAILED:
                forwardingHandler.onScreenResourceForwardingFailed();
                break;
        }
    }
}
