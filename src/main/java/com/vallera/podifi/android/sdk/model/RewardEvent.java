package com.vallera.podifi.android.sdk.model;

/**
 * What a reward tier gives when reached: a reward offer, a message or a screen to open.
 */
public interface RewardEvent {

    String getRewardEventKey();

    RewardEventType getType();

    String getName();

    String getScreen();

    String getMessage();

    RewardOffer getRewardOffer();
}
