package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One opt-in of the registration form, from the configuration's "optIns" JSON: the consumer
 * attribute it sets ([name]), its title ([label]) and checkbox text ([text]), a yes/no "radio"
 * group or a checkbox ([type]), and whether the form needs it answered ([mandatory]), and whether it may be changed ([editable]).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Optin(
    @JsonProperty("name") @JvmField var name: String? = null,
    @JsonProperty("label") @JvmField var label: String? = null,
    @JsonProperty("text") @JvmField var text: String? = null,
    @JsonProperty("type") @JvmField var type: String? = null,
    @JsonProperty("mandatory") @JvmField var mandatory: Boolean = false,
    @JsonProperty("editable") @JvmField var editable: Boolean = true
)
