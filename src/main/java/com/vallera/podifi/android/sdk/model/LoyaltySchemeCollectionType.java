package com.vallera.podifi.android.sdk.model;

/**
 * How the stamps of a stamp scheme are collected.
 */
public enum LoyaltySchemeCollectionType {
    ANY,
    ORDERED,
    UNIQUE,
    SURPRISE
}
