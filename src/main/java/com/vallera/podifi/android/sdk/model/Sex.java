/*
 * Sex values, with UNKNOWN for when neither other value applies.
 */
package com.vallera.podifi.android.sdk.model;

public enum Sex {
    MALE,
    FEMALE,
    UNKNOWN
}
