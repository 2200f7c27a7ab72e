/*
 * Jackson reads a week of availability windows into seven fields of the same shape, one JSON list
 * for each weekday key from "monday" to "sunday". Each list is typed against the OfferAvailability
 * interface, and contentAs makes Jackson build every element as an OfferAvailabilityResource. A
 * day absent from the JSON leaves its list null, while an empty JSON array gives an empty list, so
 * callers see two different cases. Unknown keys are ignored. OfferResource holds one instance
 * under "availability".
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferAvailability;

import java.util.List;

/**
 * When an offer can be used, for each day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferAvailabilitiesResource implements OfferAvailabilities {

    /**
     * contentAs is needed because the element type is an interface. Dropping it from any one day
     * would make Jackson fail on that day's non-empty list. The same annotation repeats on the
     * other six days.
     */
    @JsonProperty("monday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> monday;

    @JsonProperty("tuesday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> tuesday;

    @JsonProperty("wednesday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> wednesday;

    @JsonProperty("thursday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> thursday;

    @JsonProperty("friday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> friday;

    @JsonProperty("saturday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> saturday;

    @JsonProperty("sunday")
    @JsonDeserialize(contentAs = OfferAvailabilityResource.class)
    private List<OfferAvailability> sunday;

    /**
     * Jackson needs this no-argument constructor before it calls the setters.
     */
    public OfferAvailabilitiesResource() {
    }

    /**
     * Returns the stored list object itself, not a copy, and so does each of the other day
     * getters.
     */
    public List<OfferAvailability> getMonday() {
        return monday;
    }

    public void setMonday(final List<OfferAvailability> monday) {
        this.monday = monday;
    }

    public List<OfferAvailability> getTuesday() {
        return tuesday;
    }

    public void setTuesday(final List<OfferAvailability> tuesday) {
        this.tuesday = tuesday;
    }

    public List<OfferAvailability> getWednesday() {
        return wednesday;
    }

    public void setWednesday(final List<OfferAvailability> wednesday) {
        this.wednesday = wednesday;
    }

    public List<OfferAvailability> getThursday() {
        return thursday;
    }

    public void setThursday(final List<OfferAvailability> thursday) {
        this.thursday = thursday;
    }

    public List<OfferAvailability> getFriday() {
        return friday;
    }

    public void setFriday(final List<OfferAvailability> friday) {
        this.friday = friday;
    }

    public List<OfferAvailability> getSaturday() {
        return saturday;
    }

    public void setSaturday(final List<OfferAvailability> saturday) {
        this.saturday = saturday;
    }

    public List<OfferAvailability> getSunday() {
        return sunday;
    }

    public void setSunday(final List<OfferAvailability> sunday) {
        this.sunday = sunday;
    }
}
