/*
 * Jackson fills each field from the JSON member named in its @JsonProperty and writes it back the
 * same way, skipping any member it does not know. The object reaches app code as the nested beacon
 * of BeaconResourceWrapper and through the Beacon interface its getters serve.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Beacon;

/**
 * A site beacon and what the platform says to show when the consumer meets it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconResource implements Beacon {

    @JsonProperty("siteKey")
    private String siteKey;

    @JsonProperty("uuid")
    private String uuid;

    /**
     * Major and minor are kept as text exactly as the JSON gives them. No numeric range is checked
     * here.
     */
    @JsonProperty("major")
    private String major;

    @JsonProperty("minor")
    private String minor;

    @JsonProperty("location")
    private String location;

    @JsonProperty("message")
    private String message;

    @JsonProperty("screen")
    private String screen;

    @JsonProperty("resource")
    private String resource;

    /**
     * A primitive flag, so it reads as false when "post" is absent from the JSON.
     */
    @JsonProperty("post")
    private boolean post;

    public BeaconResource() {
    }

    public String getSiteKey() {
        return siteKey;
    }

    public void setSiteKey(final String siteKey) {
        this.siteKey = siteKey;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public String getMajor() {
        return major;
    }

    public void setMajor(final String major) {
        this.major = major;
    }

    public String getMinor() {
        return minor;
    }

    public void setMinor(final String minor) {
        this.minor = minor;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(final String location) {
        this.location = location;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(final String screen) {
        this.screen = screen;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(final String resource) {
        this.resource = resource;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(final boolean post) {
        this.post = post;
    }
}
