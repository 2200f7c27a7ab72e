/*
 * Carries a client id, scope list and logout URI bound to snake_case JSON keys; any of them may be
 * null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.azure

import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
data class AzureConfig(
    @JsonProperty("client_id")
    val clientId: String?,
    @JsonProperty("scopes")
    val scopes: List<String?>?,
    @JsonProperty("logout_uri")
    val logoutUri: String?
)
