// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers.
package com.urbanairship.json;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One JSON value: null, a string, a number, a boolean, an object (JsonMap) or a list of values.
 * The opt and get readers answer a default when the value is of another kind.
 */
public class JsonValue {
    public static final JsonValue NULL = new JsonValue(null);

    private final Object value;

    private JsonValue(Object value) {
        this.value = value;
    }

    /** @return the object, or an empty one when this is not an object */
    public JsonMap optMap() {
        return value instanceof JsonMap ? (JsonMap) value : new JsonMap(null);
    }

    /** @return the string, or "" when this is not a string */
    public String optString() {
        return value instanceof String ? (String) value : "";
    }

    /** @return the number as a long, or the default when this is not a number */
    public long getLong(long defaultValue) {
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    /**
     * Wraps null, strings, numbers, booleans, JsonValues, JsonSerializables, JsonMaps, maps with
     * string keys and collections, each map and collection entry wrapped in turn.
     */
    public static JsonValue wrap(Object object) throws JsonException {
        if (object == null) {
            return NULL;
        }
        if (object instanceof JsonValue) {
            return (JsonValue) object;
        }
        if (object instanceof JsonSerializable) {
            JsonValue serialized = ((JsonSerializable) object).toJsonValue();
            return serialized != null ? serialized : NULL;
        }
        if (object instanceof String || object instanceof Number || object instanceof Boolean || object instanceof JsonMap) {
            return new JsonValue(object);
        }
        if (object instanceof Map) {
            Map<String, JsonValue> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) object).entrySet()) {
                if (!(entry.getKey() instanceof String)) {
                    throw new JsonException("Only string map keys are accepted: " + entry.getKey());
                }
                map.put((String) entry.getKey(), wrap(entry.getValue()));
            }
            return new JsonValue(new JsonMap(map));
        }
        if (object instanceof Collection) {
            List<JsonValue> list = new ArrayList<>();
            for (Object item : (Collection<?>) object) {
                list.add(wrap(item));
            }
            return new JsonValue(list);
        }
        throw new JsonException("Illegal object: " + object);
    }
}
