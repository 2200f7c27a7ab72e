/*
 * Handles the result of opting into a loyalty scheme on the wallet screen. On failure it makes
 * sure the wallet presenter is attached to the header container and in front, then offers a retry.
 * On success it stores the scheme among the app's saved items and refreshes the menu. It then
 * updates the header reward and the displayed item, rebinds the presenter and logs a save event.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import logging.AppLogger;
import app.net.ClickDispatcher;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;
import logging.Logger;

public final class LoyaltyOptInCallback2 extends FragmentMessageListener {

    public final WalletFragment fragment;

    public LoyaltyOptInCallback2(WalletFragment walletFragment, Fragment fragment) {
        super(fragment);
        this.fragment = walletFragment;
    }

    @Override
    public final void handleMessage(Object issueLoyaltySchemeMessage) {
        final IssueLoyaltySchemeMessage message = (IssueLoyaltySchemeMessage) issueLoyaltySchemeMessage;
        Object[] args = {message.getType()};
        Logger logger = AppLogger.logger;
        logger.log("Opt in result:%s", args);
        final WalletFragment walletFragment = this.fragment;
        if (message.getType() != IssueLoyaltySchemeMessage.Type.SUCCESS) {
            // The presenter may have been detached; adding it only when it has no parent avoids
            // the IllegalStateException Android throws for a view that already has one.
            if (walletFragment.walletPresenter.getParent() == null) {
                walletFragment.headerContainer.addView(walletFragment.walletPresenter);
            }
            // Moves the presenter above the other header children so the retry prompt is visible.
            walletFragment.headerContainer.bringChildToFront(walletFragment.walletPresenter);
            // The retry click is routed back through a ClickDispatcher built around this listener.
            walletFragment.walletPresenter.showRetry(new ClickDispatcher(this, 13));
            return;
        }
        // The scheme is stored first and the options menu is invalidated after, so the rebuilt
        // menu sees the new item.
        walletFragment.getApp().objectHolder.addMyStuffItem(Displayable.wrap(message.getLoyaltyScheme()));
        walletFragment.getAct().supportInvalidateOptionsMenu();
        final Displayable displayable = Displayable.wrap(message.getLoyaltyScheme());
        // The header section and the fragment's list each get the new displayable before the
        // presenter is rebound to it.
        walletFragment.headerSection.replaceReward(displayable);
        walletFragment.replaceDisplayable(displayable);
        UiUtils.bindLoyaltyOrOffer(walletFragment.walletPresenter, displayable, walletFragment.getApp(), walletFragment.headerContainer, walletFragment.offerClickHandler, walletFragment.stampClickHandler);
        // The save event is logged only on the success path, after the UI is updated.
        walletFragment.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED, displayable);
    }
}
