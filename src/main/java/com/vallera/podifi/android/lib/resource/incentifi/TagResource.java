/*
 * Jackson binds a tag's key and name from JSON, ignoring other keys. OfferResource builds each
 * element of its tags list as this class.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Tag;

/**
 * A tag.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TagResource implements Tag {

    /**
     * Null when the JSON object has no "tagKey".
     */
    @JsonProperty("tagKey")
    private String tagKey;

    @JsonProperty("name")
    private String name;

    public TagResource() {
    }

    public String getTagKey() {
        return tagKey;
    }

    public void setTagKey(final String tagKey) {
        this.tagKey = tagKey;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }
}
