/*
 * ActionCallback bound to a loyalty detail fragment, a scheme and a reward tier. Only onCancel
 * acts: it asks the fragment's SDK to collect that tier's reward for the scheme, reporting to the
 * fragment's detailListener, while onConfirm does nothing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

public final class LoyaltyRewardAction implements ActionCallback {
	public final LoyaltyDetailFragment fragment;
	public final LoyaltyScheme scheme;
	public final RewardTier reward;

	public LoyaltyRewardAction(LoyaltyDetailFragment fragment, LoyaltyScheme scheme, RewardTier reward) {
		this.fragment = fragment;
		this.scheme = scheme;
		this.reward = reward;
	}

	@Override
	public final void onConfirm() {}

	@Override
	@SuppressWarnings("NullAway")
	public final void onCancel() {
		PodifiSdk sdk = fragment.getSdk();
		sdk.collectLoyaltyReward(fragment.detailListener, scheme, reward);
	}
}
