package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * One entry of the configuration's "appSwitch" list: another channel (brand) that the consumer
 * can switch to, under the title its button shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class AppSwitch(
    @JsonProperty("channelKey") @field:JsonProperty("channelKey")
    var channelKey: String? = null,
    @JsonProperty("title") @field:JsonProperty("title")
    var title: String? = null
)
