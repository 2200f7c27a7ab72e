/*
 * Handles the result of issuing an offer on the wallet screen. On failure it brings the wallet
 * presenter to the front of the header container and offers a retry for that offer. On success it
 * stores the offer among the app's saved items and refreshes the menu. It then marks the presenter
 * as showing a first-time issue, replaces the displayed item, rebinds the presenter and logs a
 * save event.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import logging.AppLogger;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;
import logging.Logger;
import app.messaging2.ViewAction;

public final class OfferIssueCallback2 extends FragmentMessageListener {

    public final WalletFragment fragment;

    public OfferIssueCallback2(WalletFragment walletFragment, Fragment fragment) {
        super(fragment);
        this.fragment = walletFragment;
    }

    @Override
    public final void handleMessage(Object issueOfferMessage) {
        final IssueOfferMessage message = (IssueOfferMessage) issueOfferMessage;
        Object[] args = {message.getType()};
        Logger logger = AppLogger.logger;
        logger.log("Issue result:%s", args);
        final WalletFragment walletFragment = this.fragment;
        if (message.getType() != IssueOfferMessage.Type.SUCCESS) {
            // Attach only when detached, since re-adding a view that already has a parent throws.
            if (walletFragment.walletPresenter.getParent() == null) {
                walletFragment.headerContainer.addView(walletFragment.walletPresenter);
            }
            walletFragment.headerContainer.bringChildToFront(walletFragment.walletPresenter);
            final Displayable offer = Displayable.wrap(message.getOffer());
            // With no offer to retry, the presenter stays attached and in front but shows no retry
            // action.
            if (offer == null) {
                return;
            }
            // The retry action carries this listener and the failed offer so it can be issued
            // again.
            walletFragment.walletPresenter.showRetry(new ViewAction(4, this, offer));
            return;
        }
        // Storing the offer before invalidating the menu lets the rebuilt menu reflect it.
        walletFragment.getApp().objectHolder.addMyStuffItem(Displayable.wrap(message.getOffer()));
        walletFragment.getAct().supportInvalidateOptionsMenu();
        final Displayable issuedOffer = Displayable.wrap(message.getOffer());
        // Set before bindLoyaltyOrOffer so the binding sees the first-time flag for this offer.
        walletFragment.walletPresenter.setFirstTimeIssue(true);
        walletFragment.replaceDisplayable(issuedOffer);
        UiUtils.bindLoyaltyOrOffer(walletFragment.walletPresenter, issuedOffer, walletFragment.getApp(), walletFragment.headerContainer, walletFragment.offerClickHandler, walletFragment.stampClickHandler);
        // The save event is logged only after a successful issue and UI update.
        walletFragment.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED, issuedOffer);
    }
}
