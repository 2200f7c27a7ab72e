/*
 * Jackson fills it through the no-argument constructor and setters, mapping each field to its
 * named JSON key and skipping unknown keys. A RewardEventResource holds one under its
 * "rewardOffer" key.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.RewardOffer;

/**
 * The offer a reward event issues.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RewardOfferResource implements RewardOffer {

    @JsonProperty("rewardOfferKey")
    private String rewardOfferKey;

    @JsonProperty("name")
    private String name;

    /**
     * Kept as the raw string from JSON, with no URL parsing or check here, so a malformed value
     * only shows up where it is used.
     */
    @JsonProperty("stampImageUrl")
    private String stampImageUrl;

    public RewardOfferResource() {
    }

    public String getRewardOfferKey() {
        return rewardOfferKey;
    }

    public void setRewardOfferKey(final String rewardOfferKey) {
        this.rewardOfferKey = rewardOfferKey;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getStampImageUrl() {
        return stampImageUrl;
    }

    public void setStampImageUrl(final String stampImageUrl) {
        this.stampImageUrl = stampImageUrl;
    }
}
