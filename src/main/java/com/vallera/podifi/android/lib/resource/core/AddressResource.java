/*
 * Jackson binds a site's address JSON onto these fields and back, each under its @JsonProperty
 * name, and skips members it does not know. The getters serve the Address interface.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Address;

/**
 * A site's address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AddressResource implements Address {

    @JsonProperty("addressLineOne")
    private String addressLineOne;

    @JsonProperty("addressLineTwo")
    private String addressLineTwo;

    @JsonProperty("city")
    private String city;

    @JsonProperty("postCode")
    private String postCode;

    /**
     * A primitive, so JSON without "latitude" leaves it at 0.0 rather than null. A caller cannot
     * tell a missing coordinate from one on the equator.
     */
    @JsonProperty("latitude")
    private double latitude;

    /**
     * Same as latitude: an absent "longitude" reads back as 0.0, the prime meridian.
     */
    @JsonProperty("longitude")
    private double longitude;

    /**
     * Jackson builds the instance through this no-argument constructor and then sets the fields.
     */
    public AddressResource() {
    }

    public String getAddressLineOne() {
        return addressLineOne;
    }

    public void setAddressLineOne(final String addressLineOne) {
        this.addressLineOne = addressLineOne;
    }

    public String getAddressLineTwo() {
        return addressLineTwo;
    }

    public void setAddressLineTwo(final String addressLineTwo) {
        this.addressLineTwo = addressLineTwo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(final String postCode) {
        this.postCode = postCode;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(final double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(final double longitude) {
        this.longitude = longitude;
    }
}
