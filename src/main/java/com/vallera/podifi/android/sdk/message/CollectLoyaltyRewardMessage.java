/*
 * Carries the outcome of collecting a loyalty reward: a SUCCESS or FAILED Type together with the
 * scheme and tier involved, all three final and set by the constructor.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.RewardTier;

/**
 * Result of collecting the reward of a loyalty scheme's tier.
 */
public class CollectLoyaltyRewardMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED
    }

    private final Type type;
    private final LoyaltyScheme loyaltyScheme;
    private final RewardTier rewardTier;

    /**
     * No argument is checked, so nothing here stops the scheme or the tier being null; listeners
     * should test them before use.
     */
    public CollectLoyaltyRewardMessage(final Type type, final LoyaltyScheme loyaltyScheme, final RewardTier rewardTier) {
        this.type = type;
        this.loyaltyScheme = loyaltyScheme;
        this.rewardTier = rewardTier;
    }

    public Type getType() {
        return type;
    }

    public LoyaltyScheme getLoyaltyScheme() {
        return loyaltyScheme;
    }

    public RewardTier getRewardTier() {
        return rewardTier;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(CollectLoyaltyRewardMessage.class, sb, " type: ");
        sb.append(type);
        return sb.toString();
    }
}
