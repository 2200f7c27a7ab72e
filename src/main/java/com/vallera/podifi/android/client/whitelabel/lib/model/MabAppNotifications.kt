/*
 * Jackson model of five notification toggles; each defaults to false, so a missing key leaves that
 * notification off.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Because every parameter has a default, Kotlin also generates a no-argument constructor, and
 * ignoreUnknown lets extra flags in the payload pass without failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class MabAppNotifications(
    @JsonProperty("birthdayNotificationsEnabled") @field:JsonProperty("birthdayNotificationsEnabled")
    var birthdayNotificationsEnabled: Boolean = false,
    @JsonProperty("stampNotificationsEnabled") @field:JsonProperty("stampNotificationsEnabled")
    var stampNotificationsEnabled: Boolean = false,
    @JsonProperty("loginNotificationsEnabled") @field:JsonProperty("loginNotificationsEnabled")
    var loginNotificationsEnabled: Boolean = false,
    @JsonProperty("rewardNotificationsEnabled") @field:JsonProperty("rewardNotificationsEnabled")
    var rewardNotificationsEnabled: Boolean = false,
    @JsonProperty("expiryNotificationsEnabled") @field:JsonProperty("expiryNotificationsEnabled")
    var expiryNotificationsEnabled: Boolean = false
)
