package com.vallera.podifi.android.client.whitelabel.lib.model

/**
 * In which login state a resource is shown, read from its "availability" field by
 * MabResource.getAvailability().
 */
enum class AvailabilityType {
    ALWAYS,
    LOGGED_IN,
    LOGGED_OUT
}
