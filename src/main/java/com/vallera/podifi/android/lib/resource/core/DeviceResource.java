/*
 * Holds a device record that Jackson binds to and from the JSON members named in each
 * @JsonProperty, skipping members it does not know. Other resources embed it as their "device"
 * member. Every field is text that no code here checks or fills, so each stays null until it is
 * set or read from JSON.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The consumer's device as the platform keeps it, with its push token.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DeviceResource {

    @JsonProperty("deviceId")
    private String deviceId;

    /**
     * Kept as given; this class neither fetches nor refreshes the token.
     */
    @JsonProperty("pushToken")
    private String pushToken;

    @JsonProperty("platform")
    private String platform;

    @JsonProperty("model")
    private String model;

    @JsonProperty("osVersion")
    private String osVersion;

    public DeviceResource() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(final String deviceId) {
        this.deviceId = deviceId;
    }

    public String getPushToken() {
        return pushToken;
    }

    public void setPushToken(final String pushToken) {
        this.pushToken = pushToken;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(final String platform) {
        this.platform = platform;
    }

    public String getModel() {
        return model;
    }

    public void setModel(final String model) {
        this.model = model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(final String osVersion) {
        this.osVersion = osVersion;
    }
}
