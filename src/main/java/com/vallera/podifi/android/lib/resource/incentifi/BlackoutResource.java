/*
 * Jackson fills a blackout from JSON with its day and its start and end times, all kept as the raw
 * strings sent, and skips unknown keys. OfferResource holds these as the values of its blackouts
 * map.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Blackout;

/**
 * A time on one day when an offer can't be used.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlackoutResource implements Blackout {

    @JsonProperty("day")
    private String day;

    /**
     * Plain strings: no time parsing or ordering check happens here, so any comparison of start
     * and end is left to the caller.
     */
    @JsonProperty("startTime")
    private String startTime;

    @JsonProperty("endTime")
    private String endTime;

    public BlackoutResource() {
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
