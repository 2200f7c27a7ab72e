// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers.
package com.urbanairship.json;

/** An object that JsonValue.wrap turns into JSON through its own value. */
public interface JsonSerializable {
    JsonValue toJsonValue();
}
