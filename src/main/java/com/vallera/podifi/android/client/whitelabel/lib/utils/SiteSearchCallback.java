package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.List;

import flow.MainNavigator;

/**
 * Result of the site search that a forward to a site starts (mode 0: the site's key, mode 1: the
 * sites near the device): the first site found is opened, else the forward fails.
 */
public final class SiteSearchCallback extends ResultCallback {

    public final BaseForwarder forwarder;
    public final MainNavigator navigator;
    public final DisplayAttributes displayAttributes;
    public final int mode;

    public SiteSearchCallback(BaseForwarder forwarder, MainNavigator navigator, DisplayAttributes displayAttributes, int mode) {
        this.forwarder = forwarder;
        this.navigator = navigator;
        this.displayAttributes = displayAttributes;
        this.mode = mode;
    }

    @Override
    public void onResult(Object result) {
        if (navigator == null) {
            return;
        }
        SearchResultMessage message = (SearchResultMessage) result;
        List<Site> sites = message != null && message.getType() == SearchResultMessage.Type.SUCCESS && message.getResult() != null
                ? message.getResult().getSites() : null;
        if (sites == null || sites.isEmpty()) {
            navigator.onScreenResourceForwardingFailed();
        } else {
            navigator.onScreenResourceForwardingToSite(Displayable.wrap(sites.get(0)), displayAttributes);
        }
    }
}
