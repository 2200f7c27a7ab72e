/*
 * Unwraps the JSON object whose "beacon" member holds the beacon. When that member is absent or
 * null, getBeacon returns null, and any other member is ignored.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The platform's answer to a dwell time report.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BeaconResourceWrapper {

    @JsonProperty("beacon")
    private BeaconResource beacon;

    public BeaconResourceWrapper() {
    }

    public BeaconResource getBeacon() {
        return beacon;
    }

    public void setBeacon(final BeaconResource beacon) {
        this.beacon = beacon;
    }
}
