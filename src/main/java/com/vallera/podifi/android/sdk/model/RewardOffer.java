package com.vallera.podifi.android.sdk.model;

/**
 * The offer a reward event issues.
 */
public interface RewardOffer {

    String getRewardOfferKey();

    String getName();

    String getStampImageUrl();
}
