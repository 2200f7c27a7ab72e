/*
 * One key/value string pair from a mobileAppSettings list; either side may be null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonProperty

data class MabAppSettings(
    @JsonProperty("key") @field:JsonProperty("key")
    var key: String?,
    @JsonProperty("value") @field:JsonProperty("value")
    var value: String?
)
