package com.vallera.podifi.android.sdk.model;

/**
 * A time on one day when an offer can be used. Times are the platform's "HH:mm" texts.
 */
public interface OfferAvailability {

    String getDay();

    String getStartTime();

    String getEndTime();
}
