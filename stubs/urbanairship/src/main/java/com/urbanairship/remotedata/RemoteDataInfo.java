// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers.
package com.urbanairship.remotedata;

import com.urbanairship.json.JsonSerializable;
import com.urbanairship.json.JsonValue;

/** Where the last remote data came from, kept as the JSON it was read from. */
public class RemoteDataInfo implements JsonSerializable {
    private final JsonValue json;

    public RemoteDataInfo(JsonValue json) {
        this.json = json;
    }

    @Override
    public JsonValue toJsonValue() {
        return json;
    }
}
