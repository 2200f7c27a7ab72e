package com.vallera.podifi.android.sdk.model;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * Response resource types that may be retrieved for a search.
 */

public interface SearchResourceType {

    /**
     * Serialized as its name string, not as an object.
     */
    @JsonValue
    String getName();
}
