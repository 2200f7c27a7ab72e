package com.vallera.podifi.android.sdk.model;

/**
 * Postal address and coordinates of a site.
 */
public interface Address {

    String getAddressLineOne();

    String getAddressLineTwo();

    String getCity();

    String getPostCode();

    double getLatitude();

    double getLongitude();
}
