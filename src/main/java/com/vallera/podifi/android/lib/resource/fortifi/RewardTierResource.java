/*
 * Jackson binds a reward tier from JSON: its key, name, point value, tier type, auto-trigger flag
 * and the list of reward events it grants. The events list is declared against the RewardEvent
 * interface, but each element is built as a RewardEventResource. Nested events therefore get that
 * class's key mapping and type converters. Unknown keys are ignored.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.RewardTierType;

import java.util.List;

/**
 * A reward step of a loyalty scheme.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardTierResource implements RewardTier {

    @JsonProperty("rewardTierKey")
    private String rewardTierKey;

    @JsonProperty("name")
    private String name;

    /**
     * A primitive int, so a missing "pointValue" leaves it at 0, which cannot be told apart from a
     * real zero.
     */
    @JsonProperty("pointValue")
    private int pointValue;

    @JsonProperty("type")
    private RewardTierType type;

    /**
     * A primitive, so a missing "autoTrigger" reads as false.
     */
    @JsonProperty("autoTrigger")
    private boolean autoTrigger;

    /**
     * contentAs is needed because Jackson cannot construct the RewardEvent interface, so each
     * element is built as a RewardEventResource. Without it, reading a non-empty list would fail.
     * A missing key leaves the list null rather than empty.
     */
    @JsonProperty("rewardEvents")
    @JsonDeserialize(contentAs = RewardEventResource.class)
    private List<RewardEvent> rewardEvents;

    public RewardTierResource() {
    }

    public String getRewardTierKey() {
        return rewardTierKey;
    }

    public void setRewardTierKey(final String rewardTierKey) {
        this.rewardTierKey = rewardTierKey;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public int getPointValue() {
        return pointValue;
    }

    public void setPointValue(final int pointValue) {
        this.pointValue = pointValue;
    }

    public RewardTierType getType() {
        return type;
    }

    public void setType(final RewardTierType type) {
        this.type = type;
    }

    public boolean isAutoTrigger() {
        return autoTrigger;
    }

    public void setAutoTrigger(final boolean autoTrigger) {
        this.autoTrigger = autoTrigger;
    }

    public List<RewardEvent> getRewardEvents() {
        return rewardEvents;
    }

    public void setRewardEvents(final List<RewardEvent> rewardEvents) {
        this.rewardEvents = rewardEvents;
    }
}
