/*
 * Jackson model for background and welcome image URLs plus a roundedCorners flag that falls back
 * to false when absent.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MabConfiguration(
    @JsonProperty("backgroundImageUrl") @field:JsonProperty("backgroundImageUrl")
    var backgroundImageUrl: String?,
    @JsonProperty("welcomeImageUrl") @field:JsonProperty("welcomeImageUrl")
    var welcomeImageUrl: String?,
    @JsonProperty("roundedCorners") @field:JsonProperty("roundedCorners")
    var roundedCorners: Boolean = false
) {
    /**
     * Empty here; extension functions can still be declared on MabConfiguration.Companion.
     */
    companion object
}
