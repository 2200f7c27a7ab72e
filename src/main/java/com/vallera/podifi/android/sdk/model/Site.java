package com.vallera.podifi.android.sdk.model;

import android.location.Location;

import java.util.List;

/**
 * A place of the brand: address, contact, opening hours and location.
 */
public interface Site {

    String getSiteKey();

    String getAccountKey();

    String getName();

    String getDescription();

    String getImageUrl();

    Address getAddress();

    Attributes getAttributes();

    OpeningHours getOpeningHours();

    String getOpeningDetails();

    String getContactName();

    String getContactPhone();

    String getContactEmail();

    Location getLocation();

    /**
     * The geofence radius, as the platform sends it (a number in text).
     */
    String getLocationRadius();

    List<String> getSiteGroupKeys();

    List<String> getPods();

    boolean isHidden();
}
