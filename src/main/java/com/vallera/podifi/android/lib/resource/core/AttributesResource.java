/*
 * Holds a site's links as plain strings that Jackson binds to the JSON members of the same names,
 * ignoring unknown members. Nothing here checks that a value is a well-formed URL, and an absent
 * member leaves its field null.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Attributes;

/**
 * A site's links.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AttributesResource implements Attributes {

    @JsonProperty("bookingURL")
    private String bookingURL;

    @JsonProperty("eventsURL")
    private String eventsURL;

    @JsonProperty("image360URL")
    private String image360URL;

    @JsonProperty("takeawayURL")
    private String takeawayURL;

    @JsonProperty("websiteURL")
    private String websiteURL;

    public AttributesResource() {
    }

    public String getBookingURL() {
        return bookingURL;
    }

    public void setBookingURL(final String bookingURL) {
        this.bookingURL = bookingURL;
    }

    public String getEventsURL() {
        return eventsURL;
    }

    public void setEventsURL(final String eventsURL) {
        this.eventsURL = eventsURL;
    }

    public String getImage360URL() {
        return image360URL;
    }

    public void setImage360URL(final String image360URL) {
        this.image360URL = image360URL;
    }

    public String getTakeawayURL() {
        return takeawayURL;
    }

    public void setTakeawayURL(final String takeawayURL) {
        this.takeawayURL = takeawayURL;
    }

    public String getWebsiteURL() {
        return websiteURL;
    }

    public void setWebsiteURL(final String websiteURL) {
        this.websiteURL = websiteURL;
    }
}
