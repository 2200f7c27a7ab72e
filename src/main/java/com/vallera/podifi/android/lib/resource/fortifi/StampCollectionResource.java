/*
 * Jackson reads one position of a stamp card from JSON: the stamp's number, whether it has been
 * collected, and a nested site bound as a SiteResource. Unknown keys are ignored.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;

/**
 * One stamp of a stamp card.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class StampCollectionResource implements LoyaltySchemeBalanceStampCollection {

    /**
     * A primitive int, so a missing "stamp" reads as 0.
     */
    @JsonProperty("stamp")
    private int stamp;

    /**
     * False when the key is absent, so an entry without "collected" counts as not collected.
     */
    @JsonProperty("collected")
    private boolean collected;

    @JsonProperty("site")
    private SiteResource site;

    public StampCollectionResource() {
    }

    public int getStamp() {
        return stamp;
    }

    public void setStamp(final int stamp) {
        this.stamp = stamp;
    }

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(final boolean collected) {
        this.collected = collected;
    }

    public SiteResource getSite() {
        return site;
    }

    public void setSite(final SiteResource site) {
        this.site = site;
    }
}
