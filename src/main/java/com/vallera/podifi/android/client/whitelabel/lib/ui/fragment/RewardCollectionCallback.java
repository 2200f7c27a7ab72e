/*
 * Handles the result of collecting a loyalty reward for a detail fragment. On success it stores an
 * updated copy of the scheme with the reward's points taken off. On failure it shows a toast.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.LoyaltySchemeBundler;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ModelBundleWrapper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.CollectLoyaltyRewardMessage;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;

import logging.AppLogger;

public final class RewardCollectionCallback extends FragmentMessageListener {
	
	public final LoyaltyDetailFragment activity;
	
	public RewardCollectionCallback(final LoyaltyDetailFragment activity, final Fragment fragment) {
		
		super(fragment);
		this.activity = activity;
	}
	
	/* FragmentMessageListener */

	@Override public final void handleMessage(final Object message) {
		
		// The message must be a CollectLoyaltyRewardMessage; any other type fails this cast with a
		// ClassCastException.
		final CollectLoyaltyRewardMessage collectLoyaltyRewardMessage = (CollectLoyaltyRewardMessage)message;
		final CollectLoyaltyRewardMessage.Type type                   = collectLoyaltyRewardMessage.getType();
		AppLogger.logger.info("Reward collection result: " + type);
		
		if (type == CollectLoyaltyRewardMessage.Type.SUCCESS) {
			
			final LoyaltyScheme loyaltyScheme[] = new LoyaltyScheme[1];
			loyaltyScheme[0] = (LoyaltyScheme) activity.displayable.item;
											
			final LoyaltySchemeBundler bundler1 = new LoyaltySchemeBundler(loyaltyScheme[0]);
			{
				final LoyaltySchemeBalance balance = loyaltyScheme[0].getLoyaltyPoints();
				final ModelBundleWrapper wrapper   = new ModelBundleWrapper(balance);
				// Example: a balance of 120 points and a reward tier worth 50 gives a new total of
				// 70.
				final int newPointsTotal           = balance.getPointsTotal() - collectLoyaltyRewardMessage.getRewardTier().getPointValue();
				final Bundle bundle1               = wrapper.getBundle2();
				Bundle bundle2                     = null;
				if (bundle1 != null) {
					// The balance bundle is copied, so the new total is written into the copy and
					// the wrapper's bundle stays unchanged.
					bundle2 = new Bundle(bundle1);
					bundle2.putInt("lb.pointsTotal", newPointsTotal);
				}
				// The new bundler combines the scheme's bundle with the edited balance bundle, and
				// the resulting scheme is wrapped and handed to the app's object holder.
				final LoyaltySchemeBundler bundler2 = new LoyaltySchemeBundler(bundler1.bundle, bundle2);
				final Displayable displayable       = Displayable.wrap(bundler2.scheme);
				activity.getApp().objectHolder.addMyStuffItem(displayable);				
			}			
		} else {
			
			// Any result type other than SUCCESS shows a string resource as a toast.
			UiUtils.showToastResource(2131951716, activity.getContext(), true);
		}
	}
}
