package com.vallera.podifi.android.sdk.model;

/**
 * Whether a reward tier is given once or each time its point value is reached again.
 */
public enum RewardTierType {
    SINGLE,
    REPEAT
}
