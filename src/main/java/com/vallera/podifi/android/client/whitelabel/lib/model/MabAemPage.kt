/*
 * Jackson model for a page holding a nullable list of MabResource items; unknown JSON keys are
 * ignored.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class MabAemPage(
    @JsonProperty("items") @field:JsonProperty("items")
    var items: List<MabResource>?
)
