package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * A reward step of a loyalty scheme, reached at a number of points or stamps.
 */
public interface RewardTier {

    String getRewardTierKey();

    String getName();

    int getPointValue();

    RewardTierType getType();

    boolean isAutoTrigger();

    List<RewardEvent> getRewardEvents();
}
