package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One opt-in of the registration form, read from the configuration's "optIns" JSON array. A type
 * of "radio" asks yes or no; any other type is a checkbox.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Optin(
    @JsonProperty("name") @field:JsonProperty("name")
    var name: String? = null,
    @JsonProperty("label") @field:JsonProperty("label")
    var label: String? = null,
    @JsonProperty("text") @field:JsonProperty("text")
    var text: String? = null,
    @JsonProperty("type") @field:JsonProperty("type")
    var type: String? = null,
    @JsonProperty("mandatory") @field:JsonProperty("mandatory")
    var mandatory: Boolean = false,
    @JsonProperty("editable") @field:JsonProperty("editable")
    var editable: Boolean = true
)
