package com.vallera.podifi.android.sdk.model;

/**
 * Kind of a reward event, read and written by name (RewardEventTypeDeserializer/Serializer).
 */
public enum RewardEventType {
    OFFER,
    MESSAGE,
    SCREEN
}
