/*
 * Carries a dwell time report to the platform as JSON. The static get turns any DwellTime into
 * this resource, and Jackson writes each field under its @JsonProperty name, skipping unknown
 * members on read. When get builds a copy, it leaves uuid, major, minor, username, consumerKey and
 * pushToken null. Those fields are filled only through their setters or from JSON.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.DwellTime;

/**
 * A dwell time report for a site's fence or beacon, with who reports it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DwellTimeResource extends DwellTime {

    @JsonProperty("siteKey")
    private String siteKey;

    @JsonProperty("eventType")
    private String eventType;

    /**
     * Minutes are kept as a string, so a value such as "15" is written as JSON text, not as a
     * number.
     */
    @JsonProperty("minutes")
    private String minutes;

    @JsonProperty("uuid")
    private String uuid;

    @JsonProperty("major")
    private String major;

    @JsonProperty("minor")
    private String minor;

    @JsonProperty("username")
    private String username;

    @JsonProperty("consumerKey")
    private String consumerKey;

    @JsonProperty("pushToken")
    private String pushToken;

    public DwellTimeResource() {
    }

    /**
     * The report to send for a dwell time: the resource itself, or a copy of another kind.
     */
    public static DwellTimeResource get(final DwellTime dwellTime) {
        // A resource is returned as is, not copied, so setting fields on the result also changes
        // the caller's object.
        if (dwellTime instanceof DwellTimeResource) {
            return (DwellTimeResource) dwellTime;
        }
        // Any other DwellTime is copied field by field, and only siteKey, eventType and minutes
        // carry over. A null argument fails the instanceof test above and then throws
        // NullPointerException on the first getter call below.
        final DwellTimeResource result = new DwellTimeResource();
        result.setSiteKey(dwellTime.getSiteKey());
        result.setEventType(dwellTime.getEventType());
        result.setMinutes(dwellTime.getMinutes());
        return result;
    }

    public String getSiteKey() {
        return siteKey;
    }

    public void setSiteKey(final String siteKey) {
        this.siteKey = siteKey;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(final String eventType) {
        this.eventType = eventType;
    }

    public String getMinutes() {
        return minutes;
    }

    public void setMinutes(final String minutes) {
        this.minutes = minutes;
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

    public String getUsername() {
        return username;
    }

    public void setUsername(final String username) {
        this.username = username;
    }

    public String getConsumerKey() {
        return consumerKey;
    }

    public void setConsumerKey(final String consumerKey) {
        this.consumerKey = consumerKey;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(final String pushToken) {
        this.pushToken = pushToken;
    }
}
