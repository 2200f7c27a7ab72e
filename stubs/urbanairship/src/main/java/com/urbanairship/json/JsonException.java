// Replacement for the Urban Airship SDK (push), which no registry serves: just the members the app
// calls, written from its callers.
package com.urbanairship.json;

/** A value that cannot be read as, or turned into, JSON. */
public class JsonException extends Exception {
    public JsonException(String message) {
        super(message);
    }
}
