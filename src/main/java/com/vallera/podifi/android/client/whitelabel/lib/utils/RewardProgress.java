/*
 * Derives a loyalty scheme's progress through its repeating reward tier from the scheme's points
 * total and state. The constructor finds the REPEAT tier with the highest point value, uses it as
 * the cycle length, and sets milestone flags from where the total falls in that cycle;
 * describeDisplayable reads pointsSnapshot and tierPointValue for spoken text. Each tier's point
 * value is also mapped to its list position.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import timber.log.Timber;

public final class RewardProgress {
    public final LoyaltyScheme scheme;
    public int tierPointValue = 0;
    public int currentPoints = 0;
    public int pointsSnapshot = 0;
    public boolean atTierMilestone = false;
    public boolean nearTierMilestone = false;
    public boolean closedAtMilestone = false;
    public final HashMap tierIndexByPoints = new HashMap();


    /**
     * Returns null for a null scheme instead of letting the constructor fail on it.
     */
    public static RewardProgress create(LoyaltyScheme scheme) {
        return scheme != null ? new RewardProgress(scheme) : null;
    }

    public RewardProgress(LoyaltyScheme scheme) {
        this.scheme = scheme;

        int totalAquiredPoints = scheme.getLoyaltyPoints() != null ? scheme.getLoyaltyPoints().getPointsTotal() : 0;
        LoyaltySchemeState state = scheme.getState();

        if(!scheme.getRewardTiers().isEmpty()){
            Timber.d("Looking for highest points tier now", new Object[0]);
            RewardTier highestRewardTier = null;
            Iterator nextRew = scheme.getRewardTiers().iterator();

            while(nextRew.hasNext()) {
                RewardTier rewardTier = (RewardTier)nextRew.next();
                // Only REPEAT tiers are considered; on equal point values the first one found is
                // kept.
                if (rewardTier.getType() == RewardTierType.REPEAT &&
                (highestRewardTier == null || highestRewardTier.getPointValue() < rewardTier.getPointValue())) {
                    highestRewardTier = rewardTier;
                }
            }

            int rewardTierPointValue = highestRewardTier != null ? highestRewardTier.getPointValue() : 0;
            // Without a REPEAT tier, or with a zero value, every field keeps its default of 0 or
            // false, which also avoids a modulo by zero below.
            if (highestRewardTier != null && rewardTierPointValue != 0) {
                this.tierPointValue = highestRewardTier.getPointValue();
                Timber.d("Reward tiers total points:" + this.tierPointValue, new Object[0]);
                Timber.Forest logger = Timber.Forest;
                logger.d("Balance points total:" + totalAquiredPoints);
                int currentValidationRoundCounter = totalAquiredPoints % this.tierPointValue;
                this.currentPoints = totalAquiredPoints;
                this.pointsSnapshot = totalAquiredPoints;
                logger.d("Current validation round counter:" + currentValidationRoundCounter);
                // Example with a 10-point tier: 20 points leaves 0 and marks the milestone, 19
                // leaves 9 and marks near it, and 0 points marks neither.
                if (totalAquiredPoints > 0 && currentValidationRoundCounter == 0) {
                    this.atTierMilestone = true;
                } else if (totalAquiredPoints > 0 && currentValidationRoundCounter == this.tierPointValue - 1) {
                    this.nearTierMilestone = true;
                }

                // Set only for a closed scheme sitting exactly on a milestone, so it implies
                // atTierMilestone.
                if (state == LoyaltySchemeState.CLOSED && totalAquiredPoints > 0 && currentValidationRoundCounter == 0) {
                    this.closedAtMilestone = true;
                }
            }
        }

        List<RewardTier> tiers = scheme.getRewardTiers();

        for(int i = 0; i < tiers.size(); ++i) {
            // Tiers sharing a point value keep the index of the last one.
            this.tierIndexByPoints.put(((RewardTier)tiers.get(i)).getPointValue(), i);
        }
    }
}
