/*
 * Handles the result of a loyalty-scheme issue request for the home fragment. On SUCCESS it adds
 * the wrapped scheme to the app's saved items and refreshes the options menu. It then puts the new
 * displayable into the featured list view and the fragment, rebinds the header card and logs a
 * RESOURCE_SAVED event. On any other or missing result it makes sure the header card is attached
 * to the home container, brings it to the front and shows a retry control that rebinds the header
 * when clicked.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;

import java.lang.ref.Reference;

import app.form.OfferCardView;
import app.form.RewardView;
import timber.log.Timber;

public final class LoyaltyOptInCallback extends FragmentMessageListener {
    public final HomeFragment homeFragment;

    public LoyaltyOptInCallback(HomeFragment homeFragment) {
        super(homeFragment);
        this.homeFragment = homeFragment;
    }

    @Override
    public final void handleMessage(Object message) {
        // A null message is tolerated: the log prints null, and the type check below sends it to
        // the failure branch.
        IssueLoyaltySchemeMessage msg = (IssueLoyaltySchemeMessage) message;

        Timber.d("Opt in result:%s", msg != null ? msg.getType() : null);
        IssueLoyaltySchemeMessage.Type messageType = msg != null ? msg.getType()
                : null;
        if (messageType == IssueLoyaltySchemeMessage.Type.SUCCESS) {
            homeFragment.getApp().objectHolder.addMyStuffItem(Displayable.wrap(msg.getLoyaltyScheme()));
            homeFragment.getAct().supportInvalidateOptionsMenu();
            Displayable displayable = Displayable.wrap(msg.getLoyaltyScheme());
            // Throws if wrap returned null, after the item was saved but before any view is
            // updated.
            kotlin.jvm.internal.Intrinsics.checkNotNull(displayable);
            Reference featuredListRef = homeFragment.featuredListRef;
            // The featured list may not exist or may have been cleared; in that case it is
            // skipped, and the fragment and header are still updated.
            if (featuredListRef != null) {
                RewardView view = (RewardView) featuredListRef.get();
                if (view != null) {
                    view.replaceReward(displayable);
                }
            }
            homeFragment.replaceDisplayable(displayable);
            OfferCardView headerView = homeFragment.headerView;
            WhiteLabelApplication app = homeFragment.getApp();
            RelativeLayout homeContainer = homeFragment.homeContainer;
            if (homeContainer == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
                throw null;
            }
            UiUtils.bindLoyaltyOrOffer(headerView, displayable, app, homeContainer, homeFragment.tapListener, homeFragment.longTapListener);
            homeFragment.getApp().offerCardHelper.logEvent(ResourceEvent.RESOURCE_SAVED, displayable);
        } else {
            OfferCardView headerView = homeFragment.headerView;
            ViewGroup parent;
            // The header is attached only when it has no parent, because ViewGroup.addView throws
            // for a child that already has one.
            if (headerView != null && headerView.getParent() == null) {
                parent = homeFragment.homeContainer;
                if (parent == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
                    throw null;
                }
                parent.addView(homeFragment.headerView);
            }
            // homeContainer is checked again here, because the attach step above is skipped when
            // the header already had a parent.
            parent = homeFragment.homeContainer;
            if (parent == null) {
                kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
                throw null;
            }
            parent.bringChildToFront(homeFragment.headerView);
            if (headerView != null) {
                // Kind 0 makes the retry click check the featured list before it rebinds.
                headerView.showRetry(new HomeContainerClickListener(homeFragment, 0));
            }
        }
    }
}
