// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers.
package com.urbanairship.json;

import java.util.Collections;
import java.util.Map;

/** A JSON object: names mapped to values. */
public class JsonMap {
    private final Map<String, JsonValue> map;

    public JsonMap(Map<String, JsonValue> map) {
        this.map = map != null ? map : Collections.<String, JsonValue>emptyMap();
    }

    /** @return the value under the key, or null when the key is absent */
    public JsonValue get(String key) {
        return map.get(key);
    }

    /** @return the value under the key, or JsonValue.NULL when the key is absent */
    public JsonValue opt(String key) {
        JsonValue value = map.get(key);
        return value != null ? value : JsonValue.NULL;
    }
}
