/*
 * Applies the result of issuing an offer to a DetailFragment. On SUCCESS the offer is added to the
 * app's object holder, the options menu is refreshed, and the fragment's item is replaced and
 * rebound. The toolbar helper is then flagged as a first-time issue and a RESOURCE_SAVED event is
 * logged. On any other result the toolbar helper is put at the front of the container with a retry
 * action.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import app.net.ClickDispatcher;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;

import logging.AppLogger;

public final class IssueOfferResultCallback extends FragmentMessageListener {

    public final DetailFragment fragment3;

    public IssueOfferResultCallback(DetailFragment f, Fragment v) {
        super(v);
        fragment3 = f;
    }

    @Override
    public void handleMessage(Object message) {
        IssueOfferMessage issueOfferMessage = (IssueOfferMessage) message;
        AppLogger.LOG.debug("Issue result:%s", issueOfferMessage.getType());
        if (issueOfferMessage.getType() == IssueOfferMessage.Type.SUCCESS) {
            fragment3.getApp().objectHolder.addMyStuffItem(Displayable.wrap(issueOfferMessage.getOffer()));
            fragment3.getAct().supportInvalidateOptionsMenu();
            // A second wrapper becomes the fragment's item, so a later rebind such as
            // ActionClickListener action 0 uses the issued offer.
            Displayable displayable = Displayable.wrap(issueOfferMessage.getOffer());
            fragment3.item = displayable;

            UiUtils.bindLoyaltyOrOffer(fragment3.toolbarHelper, displayable, fragment3.getApp(), fragment3.container, fragment3.primaryHandler, fragment3.voucherHandler);

            fragment3.toolbarHelper.setFirstTimeIssue(true);
            fragment3.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED, displayable);
            return;
        }
        // addView on a view that already has a parent throws IllegalStateException, so the helper
        // is added only when it is detached.
        if (fragment3.toolbarHelper.getParent() == null) {
            fragment3.container.addView(fragment3.toolbarHelper);
        }
        fragment3.container.bringChildToFront(fragment3.toolbarHelper);
        // Retry code 11 tells this offer path apart from the opt-in path, which uses 10.
        fragment3.toolbarHelper.showRetry(new ClickDispatcher(this, 11));
    }
}
