package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.List;

import flow.MainNavigator;
import logging.AppLogger;

/**
 * SiteSearchCallback
 *
 * Ends a forwarding to a site that had to be searched for: by its key (mode 0) or as the
 * nearest site (mode 1). The first site found is shown with the forwarding's display
 * attributes; without one, or on a failed search, the forwarding fails.
 */
public final class SiteSearchCallback extends SearchResultListener {
    public final BaseForwarder forwarder;
    public final DisplayAttributes displayAttributes;
    public final int mode;

    public SiteSearchCallback(BaseForwarder forwarder, MainNavigator navigator,
                              DisplayAttributes displayAttributes, int mode) {
        super(navigator);
        this.forwarder = forwarder;
        this.displayAttributes = displayAttributes;
        this.mode = mode;
    }

    @Override
    public void onSearchResult(SearchResultMessage message) {
        MainNavigator navigator = forwardingHandler;
        if (navigator == null) {
            AppLogger.logger.info("Cannot show site as navigator reference null!");
            return;
        }
        Site site = null;
        if (message != null && message.getType() == SearchResultMessage.Type.SUCCESS
                && message.getResult() != null) {
            List<? extends Site> sites = message.getResult().getSites();
            if (sites != null && !sites.isEmpty()) {
                site = sites.get(0);
            }
        }
        if (site != null) {
            navigator.onScreenResourceForwardingToSite(Displayable.wrap(site), displayAttributes);
        } else {
            AppLogger.logger.info("No site found to forward to (mode %s)", mode);
            navigator.onScreenResourceForwardingFailed();
        }
    }
}
