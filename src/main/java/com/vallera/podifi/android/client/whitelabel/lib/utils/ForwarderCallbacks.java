package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.message.UiMessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.List;

import flow.MainNavigator;
import logging.AppLogger;

/**
 * ForwarderCallbacks
 *
 * Ends a forwarding to a tag that was not in the cache and was searched for by its key: the
 * first tag found is browsed; without one, or on a failed search, the forwarding fails. The
 * navigator is read from the forwarder when the result arrives, on the UI thread.
 */
public final class ForwarderCallbacks extends UiMessageListener<SearchResultMessage> {
    public final BaseForwarder forwarder;

    public ForwarderCallbacks(BaseForwarder forwarder) {
        this.forwarder = forwarder;
    }

    @Override
    public void handleOnMessage(SearchResultMessage message) {
        MainNavigator navigator = (MainNavigator) forwarder.navigatorRef.get();
        if (navigator == null) {
            AppLogger.logger.info("Cannot browse tag as navigator reference null!");
            return;
        }
        Tag tag = null;
        if (message != null && message.getType() == SearchResultMessage.Type.SUCCESS
                && message.getResult() != null) {
            List<? extends Tag> tags = message.getResult().getTags();
            if (tags != null && !tags.isEmpty()) {
                tag = tags.get(0);
            }
        }
        if (tag != null) {
            navigator.onScreenResourceForwardingToBrowseTag(tag);
        } else {
            navigator.onScreenResourceForwardingFailed();
        }
    }
}
