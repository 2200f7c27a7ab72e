package com.vallera.podifi.android.sdk.model;

/**
 * State of a loyalty scheme.
 */
public enum LoyaltySchemeState {
    OPEN,
    CLOSED
}
