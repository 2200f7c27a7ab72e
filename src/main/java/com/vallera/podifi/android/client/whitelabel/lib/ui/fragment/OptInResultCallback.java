/*
 * Applies the result of joining a loyalty scheme to a DetailFragment. On SUCCESS the scheme is
 * added to the app's object holder, the options menu is refreshed, and the fragment's item is
 * replaced and rebound. A RESOURCE_SAVED event is then logged. On any other result the toolbar
 * helper is put at the front of the container with a retry action. Unlike the offer path, no
 * first-time-issue flag is set.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import app.net.ClickDispatcher;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;

import logging.AppLogger;

public final class OptInResultCallback extends FragmentMessageListener {

    public final DetailFragment fragment2;

    public OptInResultCallback(DetailFragment f, Fragment v) {
        super(v);
        fragment2 = f;
    }

    @Override
    public void handleMessage(Object message) {
        // The cast assumes an IssueLoyaltySchemeMessage; any other message type throws
        // ClassCastException.
        IssueLoyaltySchemeMessage issueLoyaltySchemeMessage = (IssueLoyaltySchemeMessage) message;
        AppLogger.LOG.debug("Opt in result:%s", issueLoyaltySchemeMessage.getType());
        if (issueLoyaltySchemeMessage.getType() == IssueLoyaltySchemeMessage.Type.SUCCESS) {
            fragment2.getApp().objectHolder.addMyStuffItem(Displayable.wrap(issueLoyaltySchemeMessage.getLoyaltyScheme()));
            fragment2.getAct().supportInvalidateOptionsMenu();
            // A second wrapper becomes the fragment's item, so ActionClickListener action 0 later
            // rebinds the joined scheme.
            Displayable displayable = Displayable.wrap(issueLoyaltySchemeMessage.getLoyaltyScheme());
            fragment2.item = displayable;
            UiUtils.bindLoyaltyOrOffer(fragment2.toolbarHelper, displayable, fragment2.getApp(), fragment2.container, fragment2.primaryHandler, fragment2.voucherHandler);
            fragment2.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED, displayable);
            return;
        }
        // Added only when detached, since adding a view that already has a parent throws
        // IllegalStateException.
        if (fragment2.toolbarHelper.getParent() == null) {
            fragment2.container.addView(fragment2.toolbarHelper);
        }
        fragment2.container.bringChildToFront(fragment2.toolbarHelper);
        // Retry code 10 marks the opt-in path; the offer path uses 11.
        fragment2.toolbarHelper.showRetry(new ClickDispatcher(this, 10));
    }
}
