/*
 * Builds the JSON body for a loyalty event: the scheme's key, the event kind, a points count, the
 * validation time and whether the event worked on the device. Every field maps to the JSON key of
 * its own name, and unknown keys are dropped when one is read back.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

/**
 * A loyalty event recorded on the device (a collected reward) and sent to the platform on the
 * next sync.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltyEventResource {

    @JsonProperty("loyaltySchemeKey")
    private String loyaltySchemeKey;

    /**
     * LoyaltyEventType has REWARD as its only value.
     */
    @JsonProperty("type")
    private LoyaltyEventType type;

    /**
     * Primitive int, so an event whose points were never set goes out as 0.
     */
    @JsonProperty("points")
    private int points;

    /**
     * Written in whatever date form the ObjectMapper in use is set up for.
     */
    @JsonProperty("validatedOn")
    private Date validatedOn;

    @JsonProperty("clientStatus")
    private ClientStatus clientStatus;

    public LoyaltyEventResource() {
    }

    /**
     * Whether the event took effect on the device.
     */
    public enum ClientStatus {
        SUCCESS,
        FAILED
    }

    @Override
    public String toString() {
        // Lists every field on one line; null values print as "null".
        return "LoyaltyEventResource loyaltySchemeKey: " + loyaltySchemeKey + " type: " + type + " points: " + points
                + " validatedOn: " + validatedOn + " clientStatus: " + clientStatus;
    }

    public String getLoyaltySchemeKey() {
        return loyaltySchemeKey;
    }

    public void setLoyaltySchemeKey(final String loyaltySchemeKey) {
        this.loyaltySchemeKey = loyaltySchemeKey;
    }

    public LoyaltyEventType getType() {
        return type;
    }

    public void setType(final LoyaltyEventType type) {
        this.type = type;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(final int points) {
        this.points = points;
    }

    public Date getValidatedOn() {
        return validatedOn;
    }

    public void setValidatedOn(final Date validatedOn) {
        this.validatedOn = validatedOn;
    }

    public ClientStatus getClientStatus() {
        return clientStatus;
    }

    public void setClientStatus(final ClientStatus clientStatus) {
        this.clientStatus = clientStatus;
    }
}
