/*
 * Carries a sign-in token between the app model and the platform's JSON. The copy constructor
 * lifts the token fields off an AccessToken. Jackson reads or writes each field under the member
 * name in its @JsonProperty and skips unknown members on read.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.AccessToken;
import com.vallera.podifi.android.sdk.model.AccessTokenType;

/**
 * An access token of a sign-in service (Facebook, Google, Azure), sent with this device to log the
 * consumer in.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AccessTokenResource extends AccessToken {

    @JsonProperty("type")
    private AccessTokenType type;

    @JsonProperty("accessToken")
    private String accessToken;

    @JsonProperty("firstName")
    private String firstName;

    @JsonProperty("lastName")
    private String lastName;

    /**
     * Nested device object. Nothing in this class fills it, so it stays null until setDevice is
     * called or the JSON carries a "device" member.
     */
    @JsonProperty("device")
    private DeviceResource device;

    public AccessTokenResource() {
    }

    /**
     * Calls four getters on the given token, so a null token throws NullPointerException here. The
     * device is not copied and is left null.
     */
    public AccessTokenResource(final AccessToken token) {
        this.type = token.getType();
        this.accessToken = token.getAccessToken();
        this.firstName = token.getFirstName();
        this.lastName = token.getLastName();
    }

    public AccessTokenType getType() {
        return type;
    }

    public void setType(final AccessTokenType type) {
        this.type = type;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(final String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(final String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(final String lastName) {
        this.lastName = lastName;
    }

    public DeviceResource getDevice() {
        return device;
    }

    public void setDevice(final DeviceResource device) {
        this.device = device;
    }
}
