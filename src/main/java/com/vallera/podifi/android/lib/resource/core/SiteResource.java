/*
 * Models one site as Jackson reads it from the platform: identity keys, text, contact details, an
 * address, attributes, a weekly schedule and lists of group and pod keys. Unknown JSON keys are
 * dropped, and missing ones leave fields null, or false for hidden. getLocation derives an Android
 * Location from the address on every call and is kept out of the JSON, so the address is the only
 * place the coordinates are stored. LoyaltySchemeResource reads a scheme's location through this
 * method.
 */
package com.vallera.podifi.android.lib.resource.core;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.List;

/**
 * A site of the brand. Its location is that of its address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteResource implements Site {

    @JsonProperty("siteKey")
    private String siteKey;

    @JsonProperty("accountKey")
    private String accountKey;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("imageUrl")
    private String imageUrl;

    @JsonProperty("address")
    private AddressResource address;

    @JsonProperty("attributes")
    private AttributesResource attributes;

    /**
     * Nested object parsed as OpeningHoursResource; any of its day lists may be null.
     */
    @JsonProperty("openingHours")
    private OpeningHoursResource openingHours;

    @JsonProperty("openingDetails")
    private String openingDetails;

    @JsonProperty("contactName")
    private String contactName;

    @JsonProperty("contactPhone")
    private String contactPhone;

    @JsonProperty("contactEmail")
    private String contactEmail;

    /**
     * Kept as the string the platform sends; nothing here parses it into a number.
     */
    @JsonProperty("locationRadius")
    private String locationRadius;

    /**
     * Keys only, not the groups themselves; null when the JSON has no such key.
     */
    @JsonProperty("siteGroupKeys")
    private List<String> siteGroupKeys;

    @JsonProperty("pods")
    private List<String> pods;

    /**
     * Primitive boolean, so a JSON body without "hidden" leaves it false.
     */
    @JsonProperty("hidden")
    private boolean hidden;

    /**
     * Jackson creates the object through this constructor and then sets the fields from the JSON.
     */
    public SiteResource() {
    }

    /**
     * The address's coordinates, or null without an address.
     */
    @JsonIgnore
    public Location getLocation() {
        if (address == null) {
            return null;
        }
        // A new Location is built on each call with the provider name "platform". Editing the
        // returned object never changes the address, and two calls give two distinct objects.
        final Location location = new Location("platform");
        // Only latitude and longitude are copied; accuracy, altitude and time keep the Location
        // defaults.
        location.setLatitude(address.getLatitude());
        location.setLongitude(address.getLongitude());
        return location;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public void setSiteKey(final String siteKey) {
        this.siteKey = siteKey;
    }

    public String getAccountKey() {
        return accountKey;
    }

    public void setAccountKey(final String accountKey) {
        this.accountKey = accountKey;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public AddressResource getAddress() {
        return address;
    }

    public void setAddress(final AddressResource address) {
        this.address = address;
    }

    public AttributesResource getAttributes() {
        return attributes;
    }

    public void setAttributes(final AttributesResource attributes) {
        this.attributes = attributes;
    }

    public OpeningHoursResource getOpeningHours() {
        return openingHours;
    }

    public void setOpeningHours(final OpeningHoursResource openingHours) {
        this.openingHours = openingHours;
    }

    public String getOpeningDetails() {
        return openingDetails;
    }

    public void setOpeningDetails(final String openingDetails) {
        this.openingDetails = openingDetails;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(final String contactName) {
        this.contactName = contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setContactPhone(final String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getContactEmail() {
        return contactEmail;
    }

    public void setContactEmail(final String contactEmail) {
        this.contactEmail = contactEmail;
    }

    public String getLocationRadius() {
        return locationRadius;
    }

    public void setLocationRadius(final String locationRadius) {
        this.locationRadius = locationRadius;
    }

    public List<String> getSiteGroupKeys() {
        return siteGroupKeys;
    }

    public void setSiteGroupKeys(final List<String> siteGroupKeys) {
        this.siteGroupKeys = siteGroupKeys;
    }

    public List<String> getPods() {
        return pods;
    }

    public void setPods(final List<String> pods) {
        this.pods = pods;
    }

    /**
     * Named isHidden, but the field's annotation still maps it to the "hidden" key.
     */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(final boolean hidden) {
        this.hidden = hidden;
    }
}
