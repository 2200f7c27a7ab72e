/*
 * Builds a display name for a consumer: the first and last name joined by a space when the last
 * name has non-whitespace text, otherwise the first name alone, and null when the consumer is
 * null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.Consumer;

import kotlin.text.StringsKt;

public abstract class ConsumerNames {

    public static String fullName(final Consumer consumer) {
        if(consumer == null) {
            return null;
        }
        String fullName = consumer.getLastName();
        if(fullName != null && !StringsKt.isBlank(fullName)) {
            fullName = consumer.getFirstName() + " " + consumer.getLastName();
        } else {
            fullName = consumer.getFirstName();
        }
        return fullName;
    }
}
