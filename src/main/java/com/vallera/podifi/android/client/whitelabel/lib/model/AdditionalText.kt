package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One additional text field of the registration form, read from the configuration's JSON array of
 * additional texts: its consumer attribute name, label, hint text, and whether it must be filled
 * or may be changed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AdditionalText(
    @JsonProperty("name") @field:JsonProperty("name")
    var name: String? = null,
    @JsonProperty("label") @field:JsonProperty("label")
    var label: String? = null,
    @JsonProperty("text") @field:JsonProperty("text")
    var text: String? = null,
    @JsonProperty("mandatory") @field:JsonProperty("mandatory")
    var mandatory: Boolean = false,
    @JsonProperty("editable") @field:JsonProperty("editable")
    var editable: Boolean = true
)
