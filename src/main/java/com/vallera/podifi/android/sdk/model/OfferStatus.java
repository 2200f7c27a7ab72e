package com.vallera.podifi.android.sdk.model;

/**
 * Status of an offer delivered to the consumer's wallet.
 */
public enum OfferStatus {
    AVAILABLE,
    REDEEMED,
    DELETED
}
