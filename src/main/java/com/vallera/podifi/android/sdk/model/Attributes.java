package com.vallera.podifi.android.sdk.model;

/**
 * Links a site offers: booking, events, 360 image, takeaway and website.
 */
public interface Attributes {

    String getBookingURL();

    String getEventsURL();

    String getImage360URL();

    String getTakeawayURL();

    String getWebsiteURL();
}
