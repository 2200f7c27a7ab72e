/*
 * Holds a site's weekly schedule as Jackson reads it from the platform: eight lists, one for each
 * weekday plus bank holidays, each bound to the JSON key of the same name. Jackson creates the
 * object through the no-argument constructor, fills the fields through the setters and builds
 * every list element as an OpeningHourResource. Unknown keys are dropped. The getters hand back
 * the stored lists unchanged, so a day missing from the JSON reads as null, not as an empty list.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.sdk.model.OpeningHour;
import com.vallera.podifi.android.sdk.model.OpeningHours;

import java.util.List;

/**
 * A site's opening times for each day.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpeningHoursResource implements OpeningHours {

    /**
     * contentAs makes Jackson create OpeningHourResource objects for the elements, while the field
     * keeps the OpeningHour type that the interface uses.
     */
    @JsonProperty("monday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> monday;

    @JsonProperty("tuesday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> tuesday;

    @JsonProperty("wednesday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> wednesday;

    @JsonProperty("thursday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> thursday;

    @JsonProperty("friday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> friday;

    @JsonProperty("saturday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> saturday;

    @JsonProperty("sunday")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> sunday;

    @JsonProperty("bankHolidays")
    @JsonDeserialize(contentAs = OpeningHourResource.class)
    private List<OpeningHour> bankHolidays;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setters.
     */
    public OpeningHoursResource() {
    }

    /**
     * Returns the list itself, not a copy, so a caller that changes it changes this object's
     * schedule.
     */
    public List<OpeningHour> getMonday() {
        return monday;
    }

    public void setMonday(final List<OpeningHour> monday) {
        this.monday = monday;
    }

    public List<OpeningHour> getTuesday() {
        return tuesday;
    }

    public void setTuesday(final List<OpeningHour> tuesday) {
        this.tuesday = tuesday;
    }

    public List<OpeningHour> getWednesday() {
        return wednesday;
    }

    public void setWednesday(final List<OpeningHour> wednesday) {
        this.wednesday = wednesday;
    }

    public List<OpeningHour> getThursday() {
        return thursday;
    }

    public void setThursday(final List<OpeningHour> thursday) {
        this.thursday = thursday;
    }

    public List<OpeningHour> getFriday() {
        return friday;
    }

    public void setFriday(final List<OpeningHour> friday) {
        this.friday = friday;
    }

    public List<OpeningHour> getSaturday() {
        return saturday;
    }

    public void setSaturday(final List<OpeningHour> saturday) {
        this.saturday = saturday;
    }

    public List<OpeningHour> getSunday() {
        return sunday;
    }

    public void setSunday(final List<OpeningHour> sunday) {
        this.sunday = sunday;
    }

    public List<OpeningHour> getBankHolidays() {
        return bankHolidays;
    }

    public void setBankHolidays(final List<OpeningHour> bankHolidays) {
        this.bankHolidays = bankHolidays;
    }
}
