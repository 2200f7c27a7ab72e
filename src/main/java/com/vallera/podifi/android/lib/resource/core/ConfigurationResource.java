package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.vallera.podifi.android.sdk.model.Configuration;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The app's configuration from the platform: one JSON object whose every member is a setting
 * (for example "searchRadius", "pageSize", "registrationFields").
 */
public class ConfigurationResource extends Configuration {

    private final Map<String, Object> values = new LinkedHashMap<>();

    public ConfigurationResource() {
    }

    @JsonAnySetter
    public void set(final String key, final Object value) {
        values.put(key, value);
    }

    @JsonAnyGetter
    @Override
    public Map<String, Object> asMap() {
        return values;
    }
}
