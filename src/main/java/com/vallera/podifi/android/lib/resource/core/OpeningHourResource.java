/*
 * Binds one opening-time entry from JSON to three strings, ignoring unknown members. day,
 * startTime and endTime are not parsed, so neither their format nor whether endTime follows
 * startTime is checked here.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.OpeningHour;

/**
 * One opening time of a site.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OpeningHourResource implements OpeningHour {

    @JsonProperty("day")
    private String day;

    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endTime")
    private String endTime;

    public OpeningHourResource() {
    }

    public String getDay() {
        return day;
    }

    public void setDay(final String day) {
        this.day = day;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }
}
