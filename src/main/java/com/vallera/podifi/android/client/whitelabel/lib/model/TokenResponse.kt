/*
 * Receives the access_token value from a token response; any other JSON keys are ignored.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenResponse(
    @JsonProperty("access_token") var token: String?
)
