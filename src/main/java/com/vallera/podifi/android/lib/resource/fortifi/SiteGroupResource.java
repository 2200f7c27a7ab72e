/*
 * Wraps a single site group key that Jackson reads from JSON, ignoring any other keys the object
 * carries.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.SiteGroup;

/**
 * A group of sites.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SiteGroupResource implements SiteGroup {

    /**
     * Null when the JSON object has no "siteGroupKey".
     */
    @JsonProperty("siteGroupKey")
    private String siteGroupKey;

    public SiteGroupResource() {
    }

    public String getSiteGroupKey() {
        return siteGroupKey;
    }

    public void setSiteGroupKey(final String siteGroupKey) {
        this.siteGroupKey = siteGroupKey;
    }
}
