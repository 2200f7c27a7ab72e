package com.vallera.podifi.android.sdk.model;

/**
 * Opening time of a site on one day. Times are the platform's "HH:mm" texts.
 */
public interface OpeningHour {

    String getDay();

    String getStartTime();

    String getEndTime();
}
