package com.vallera.podifi.android.lib.resource.fortifi;

/**
 * Kind of a loyalty event sent to the platform.
 */
public enum LoyaltyEventType {
    REWARD
}
