/*
 * Handles the result of an offer issue request for the home fragment. On SUCCESS it adds the
 * wrapped offer to the app's saved items and refreshes the options menu. It then puts the new
 * displayable into the search list view and the fragment, rebinds the header card, logs
 * RESOURCE_SAVED and returns. Any other result attaches the header card to the home container if
 * needed, brings it to the front and shows a retry control.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;

import java.lang.ref.Reference;

import app.form.OfferCardView;
import app.form.RewardView;
import timber.log.Timber;

public final class OfferIssueCallback extends FragmentMessageListener {
	public final HomeFragment homeFragment;

	public OfferIssueCallback(HomeFragment homeFragment) {
		super(homeFragment);
		this.homeFragment = homeFragment;
	}

	@Override
	public final void handleMessage(Object message) {
		IssueOfferMessage msg = (IssueOfferMessage) message;

		// A null message is rejected here with an exception before anything is logged, unlike the
		// loyalty callback, which tolerates it.
		kotlin.jvm.internal.Intrinsics.checkNotNullParameter(msg, "msg");
		Timber.d("Issue result:%s", new Object[] {
				msg.getType() });
		if (msg.getType() == IssueOfferMessage.Type.SUCCESS) {
			homeFragment.getApp().objectHolder.addMyStuffItem(Displayable.wrap(msg.getOffer()));
			homeFragment.getAct().supportInvalidateOptionsMenu();
			Displayable displayable = Displayable.wrap(msg.getOffer());
			kotlin.jvm.internal.Intrinsics.checkNotNull(displayable);
			// The updated offer goes to the search list, not the featured list; a null or cleared
			// reference is skipped.
			Reference searchListRef = homeFragment.searchListRef;
			if (searchListRef != null) {
				RewardView view = (RewardView) searchListRef.get();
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
			return;
		}

		OfferCardView headerView = homeFragment.headerView;
		ViewGroup parent;
		// addView is called only for a detached header, because a view that has a parent cannot be
		// added again.
		if (headerView != null && headerView.getParent() == null) {
			parent = homeFragment.homeContainer;
			if (parent == null) {
				kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
				throw null;
			}
			parent.addView(homeFragment.headerView);
		}
		// Checked again because the attach step above is skipped when the header already had a
		// parent.
		parent = homeFragment.homeContainer;
		if (parent == null) {
			kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("homeContainer");
			throw null;
		}
		parent.bringChildToFront(homeFragment.headerView);
		if (headerView != null) {
			// Kind 1 makes the retry click rebind the header with no list check.
			headerView.showRetry(new HomeContainerClickListener(homeFragment, 1));
		}
	}
}
