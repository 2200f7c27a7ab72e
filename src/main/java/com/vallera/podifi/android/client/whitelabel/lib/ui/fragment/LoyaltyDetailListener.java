/*
 * Callback contract for a loyalty detail screen: collecting a reward tier (with an
 * ActionCallback), clicking a displayable, and saving a loyalty scheme.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

public interface LoyaltyDetailListener {
    void onLoyaltyDetailCollectLoyaltyRewardClicked(LoyaltyScheme loyaltyScheme, RewardTier rewardTier, ActionCallback actionCallback);

    void onLoyaltyDetailPodifiResourceSiteDisplayableClicked(Displayable displayable);

    void onLoyaltyDetailSaveClicked(LoyaltyScheme loyaltyScheme);
}
