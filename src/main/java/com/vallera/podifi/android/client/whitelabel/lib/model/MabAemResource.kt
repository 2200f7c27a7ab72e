/*
 * Jackson model for one content node: root, theme map, configuration, notification flags, app
 * settings, and nested menu, page, tutorial and advert resources. This nesting lets one JSON tree
 * deserialize recursively into these classes. Every property is nullable, so an absent key leaves
 * null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Each annotation sits on both parameter and field, so reading and writing use the same key; the
 * JSON key mobileAppSettings fills mabAppSettings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class MabAemResource(
    @JsonProperty("root") @field:JsonProperty("root")
    var root: String?,
    @JsonProperty("theme") @field:JsonProperty("theme")
    var theme: Map<String, String>?,
    @JsonProperty("configuration") @field:JsonProperty("configuration")
    var configuration: MabConfiguration?,
    @JsonProperty("appNotifications") @field:JsonProperty("appNotifications")
    var appNotifications: MabAppNotifications?,
    @JsonProperty("menu") @field:JsonProperty("menu")
    var menu: List<MabResource>?,
    @JsonProperty("mobileAppSettings") @field:JsonProperty("mobileAppSettings")
    var mabAppSettings: List<MabAppSettings>?,
    @JsonProperty("pages") @field:JsonProperty("pages")
    var pages: List<MabAemPage>?,
    @JsonProperty("tutorial") @field:JsonProperty("tutorial")
    var tutorial: List<MabResource>?,
    @JsonProperty("advert") @field:JsonProperty("advert")
    var advert: MabResource?
)
