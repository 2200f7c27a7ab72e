/*
 * Holds one reward event as Jackson reads it from and writes it to JSON: each field maps to the
 * JSON key named in its annotation, and unknown keys are skipped. The type goes through a
 * dedicated serializer and deserializer pair instead of Jackson's default handling. The nested
 * offer is bound as a RewardOfferResource. The no-argument constructor and setters let Jackson
 * fill an instance field by field.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vallera.podifi.android.lib.resource.util.RewardEventTypeDeserializer;
import com.vallera.podifi.android.lib.resource.util.RewardEventTypeSerializer;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardEventType;

/**
 * What a reward tier gives when reached.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardEventResource implements RewardEvent {

    /**
     * Identifies the event; it stays null when the JSON has no "rewardEventKey".
     */
    @JsonProperty("rewardEventKey")
    private String rewardEventKey;

    /**
     * Changing how the type looks in JSON means changing the two converter classes named here, not
     * this field.
     */
    @JsonProperty("type")
    @JsonSerialize(using = RewardEventTypeSerializer.class)
    @JsonDeserialize(using = RewardEventTypeDeserializer.class)
    private RewardEventType type;

    @JsonProperty("name")
    private String name;

    @JsonProperty("screen")
    private String screen;

    @JsonProperty("message")
    private String message;

    /**
     * Declared as the concrete class, so Jackson knows which type to build for the nested
     * "rewardOffer" object.
     */
    @JsonProperty("rewardOffer")
    private RewardOfferResource rewardOffer;

    /**
     * Jackson needs this no-argument constructor to create the instance before it calls the
     * setters.
     */
    public RewardEventResource() {
    }

    public String getRewardEventKey() {
        return rewardEventKey;
    }

    public void setRewardEventKey(final String rewardEventKey) {
        this.rewardEventKey = rewardEventKey;
    }

    public RewardEventType getType() {
        return type;
    }

    public void setType(final RewardEventType type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(final String screen) {
        this.screen = screen;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(final String message) {
        this.message = message;
    }

    public RewardOfferResource getRewardOffer() {
        return rewardOffer;
    }

    public void setRewardOffer(final RewardOfferResource rewardOffer) {
        this.rewardOffer = rewardOffer;
    }
}
