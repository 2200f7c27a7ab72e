package com.vallera.podifi.android.sdk.model;

import android.os.Bundle;

/**
 * Context information of a push message received.
 */

public class PushMessage {

    /**
     * Text message to display to the user, optional.
     */
    private final String message;

    /**
     * Key value pairs associated with the push message.
     */
    private final Bundle pushBundle;

    /**
     * Constructor is never called directly but is created from a supplied push message.
     */
    private PushMessage(final String message, final Bundle pushBundle) {
        this.message = message;
        this.pushBundle = pushBundle;
    }

    /**
     * Get a push message representation from the underlying push message object.
     *
     * @param pushMessage Push message.
     * @return A push message representation from the underlying push message object.
     */
    public static PushMessage get(final com.urbanairship.push.PushMessage pushMessage) {
        // Only the alert text and the bundle are kept from the underlying push message.
        return new PushMessage(pushMessage.getAlert(), pushMessage.getPushBundle());
    }

    /**
     * Get the action to perform for the push message.
     *
     * @return The action to perform for the push message.
     */
    public String getAction() {
        // Returns null when the key is absent. A null bundle makes this and every other key getter
        // throw a NullPointerException.
        return pushBundle.getString("action");
    }

    /**
     * Get the text message to display to the user.
     *
     * @return The text message to display to the user.
     */
    public String getMessage() {
        return message;
    }

    /**
     * Get the resource of the push message.
     *
     * @return The resource of the push message.
     */
    public String getResource() {
        return pushBundle.getString("resource");
    }

    /**
     * Get value for the specified key for the push message.
     *
     * @param key Key of the push message key to store and retrieve data.
     * @return The value of the key.
     */
    public String getString(final String key) {
        return pushBundle.getString(key);
    }

    /**
     * Get a push message representation from a text message and its key value pairs.
     *
     * @param message    Text message to display to the user.
     * @param pushBundle Key value pairs associated with the push message.
     * @return A push message representation of the supplied values.
     */
    public static PushMessage get(final String message, final Bundle pushBundle) {
        // The bundle is not checked here, so a null bundle is stored and only fails when a key is
        // read.
        return new PushMessage(message, pushBundle);
    }
}
