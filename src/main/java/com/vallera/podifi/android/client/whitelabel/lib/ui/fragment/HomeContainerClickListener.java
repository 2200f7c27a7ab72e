/*
 * Click listener that rebinds the home fragment's header card from the fragment's current state.
 * Kind 0 does this only while the featured-list reference still holds a view; any other kind
 * always does it. The header view's displayable, the application, the home container and the
 * fragment's tap and long-tap listeners all go to UiUtils.bindLoyaltyOrOffer. The loyalty and
 * offer callbacks install it as the header's retry action after a failed request, with kinds 0 and
 * 1.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import java.lang.ref.Reference;

import app.form.OfferCardView;
import app.form.RewardView;

public final class HomeContainerClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0 adds the featured-list check, and any other value rebinds
     * without it.
     */
    public final int kind;

    public final HomeFragment owner;

    public HomeContainerClickListener(HomeFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        final int kind = this.kind;
        final HomeFragment owner = this.owner;
        switch (kind) {
            case 0: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                final Reference featuredListRef = owner.featuredListRef;
                // If the reference is null or has been cleared, the click does nothing.
                if ((featuredListRef != null ? (RewardView) featuredListRef.get() : null) != null) {
                    final OfferCardView headerView = owner.headerView;
                    // A null header view gives a null displayable, and both are passed on as they
                    // are.
                    final Displayable displayable = headerView != null ? headerView.getDisplayable() : null;
                    final WhiteLabelApplication app = owner.getApp();
                    final RelativeLayout homeContainer = owner.homeContainer;
                    // homeContainer must be set before any click; while it is null, an
                    // uninitialized-property exception is thrown and nothing is bound.
                    if (homeContainer == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
                        throw null;
                    }
                    UiUtils.bindLoyaltyOrOffer(headerView, displayable, app, homeContainer, owner.tapListener, owner.longTapListener);
                }
                return;
            }
            // Same rebinding as kind 0, but with no list check.
            default: {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(owner, "this$0");
                final OfferCardView headerView = owner.headerView;
                final Displayable displayable = headerView != null ? headerView.getDisplayable() : null;
                final WhiteLabelApplication app = owner.getApp();
                final RelativeLayout homeContainer = owner.homeContainer;
                if (homeContainer == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
                    throw null;
                }
                UiUtils.bindLoyaltyOrOffer(headerView, displayable, app, homeContainer, owner.tapListener, owner.longTapListener);
                return;
            }
        }
    }
}
