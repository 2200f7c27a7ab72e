package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One free text field of the registration form, from the configuration's "texts" JSON: the
 * consumer attribute it fills ([name]), its label, its hint ([text]) and whether the form needs
 * it filled ([mandatory]), and whether it may be changed ([editable]).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AdditionalText(
    @JsonProperty("name") @JvmField var name: String? = null,
    @JsonProperty("label") @JvmField var label: String? = null,
    @JsonProperty("text") @JvmField var text: String? = null,
    @JsonProperty("mandatory") @JvmField var mandatory: Boolean = false,
    @JsonProperty("editable") @JvmField var editable: Boolean = true
)
