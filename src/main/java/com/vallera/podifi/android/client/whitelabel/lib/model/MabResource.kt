/*
 * Deserializes one content entry from JSON, keeping the raw strings as given and converting them
 * to enums only when a getter is called. `getType` classifies the type string, and `getEvent` and
 * `getChildResourceList` both branch on that result. For menu and get-started items, `getEvent`
 * goes on to the finer `getMenuItemType` and `getGetStartedItemType` lookups. The `resource` node
 * is read in one of two ways: as a list of nested entries by `getChildResourceList`, or as plain
 * text by `getResource`. `isEqual` compares the raw fields rather than the derived values.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model

import analytics.LogoutType
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.JsonNode
import com.vallera.podifi.android.sdk.model.HeroImageScreen
import json.JsonMapper
import java.util.Locale

/**
 * JSON keys with no matching constructor property are skipped instead of failing the parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
open class MabResource(
    @JsonProperty("type") private var typeStr: String? = null,
    @JsonProperty("screenTitle") var screenTitle: String? = null,
    @JsonProperty("order") var order: Int = 0,
    @JsonProperty("resource") private var jsonResource: JsonNode? = null,
    @JsonProperty("imageUrl") var imageUrl: String? = null,
    @JsonProperty("screen") var screenStr: String? = null,
    @JsonProperty("icon") private var iconStr: String? = null,
    @JsonProperty("usePost") var usePost: Boolean = false,
    @JsonProperty("availability") private var availabilityStr: String? = null,
    @JsonProperty("text") var text: String? = null,
    @JsonProperty("componentTitle") var componentTitle: String? = null,
    @JsonProperty("contentDescription") var contentDescription: String? = null
) {

    @JsonIgnore
    fun getAvailability(): AvailabilityType {
        // Any other value, including null or a different case such as "Logged-In", counts as
        // ALWAYS.
        return when (availabilityStr) {
            "logged-in" -> AvailabilityType.LOGGED_IN
            "logged-out" -> AvailabilityType.LOGGED_OUT
            else -> AvailabilityType.ALWAYS
        }
    }

    @JsonIgnore
    fun getChildResourceList(): List<MabResource> {
        // If the node is null, Kotlin's toString yields the text "null", which Jackson reads back
        // as null, so the elvis below returns an empty list.
        val json = jsonResource.toString()
        // A new mapper is built on each call, and the anonymous TypeReference keeps the List
        // element type so that each child becomes a MabResource.
        return JsonMapper.createMapper().readValue(
                json, object : TypeReference<List<MabResource>>() {}
        )?.let {
            // Only a GET_STARTED parent filters its children; every other type returns the parsed
            // list unchanged.
            return when (getType()) {
                // Get-started widgets keep only children of a known type
                ResourceType.GET_STARTED -> {
                    val adjustedList = mutableListOf<MabResource>()
                    for (resource in it) {
                        // A child whose type string is in neither list nor the literal table is
                        // dropped, so "oat" stays and an unlisted string such as "banner" goes.
                        if (resource.getType() != null) {
                            adjustedList.add(resource)
                        }
                    }
                    adjustedList
                }
                else -> {
                    return it
                }
            }
        } ?: emptyList()
    }

    @JsonIgnore
    fun getEvent(): LogoutType {
        // REWARDS, GET_STARTED and unknown types all fall through to DEFAULT.
        return when (getType()) {
            ResourceType.SMALL_IMAGE -> LogoutType.HOME_SMALL_IMAGE
            ResourceType.LARGE_IMAGE -> LogoutType.HOME_LARGE_IMAGE
            ResourceType.PROMO_CAROUSEL -> LogoutType.HOME_CAROUSEL
            ResourceType.GET_STARTED_ITEM -> getGetStartedEvent()
            ResourceType.MENU_ITEM -> getMenuEvent()
            else -> LogoutType.DEFAULT
        }
    }

    @JsonIgnore
    fun getGetStartedItemType(): GetStartedItemType? {
        // Exact, case-sensitive match on the raw type string, unlike getIcon.
        return when (typeStr) {
            "tablebooking" -> GetStartedItemType.BOOK
            "cnc" -> GetStartedItemType.COLLECTION
            "del" -> GetStartedItemType.DELIVERY
            "oat" -> GetStartedItemType.ORDER
            "pat" -> GetStartedItemType.PAY
            "tab" -> GetStartedItemType.TAB
            "giftcard" -> GetStartedItemType.GIFT
            else -> null
        }
    }

    @JsonIgnore
    fun getIcon(): IconType? {
        // Lowercasing with Locale.ROOT lets "Beer" and "BEER" both map to BEER, and a null icon
        // stays null.
        return when (iconStr?.lowercase(Locale.ROOT)) {
            "present" -> IconType.PRESENT
            "beer" -> IconType.BEER
            "card" -> IconType.CARD
            "food" -> IconType.FOOD
            "star" -> IconType.STAR
            "wine" -> IconType.WINE
            else -> null
        }
    }

    @JsonIgnore
    fun getMenuItemType(): MabMenuItemType? {
        return when (typeStr) {
            "search" -> MabMenuItemType.SEARCH
            "location" -> MabMenuItemType.LOCATION
            "book" -> MabMenuItemType.BOOK
            "account" -> MabMenuItemType.ACCOUNT
            "wallet" -> MabMenuItemType.WALLET
            "order" -> MabMenuItemType.ORDER
            "home" -> MabMenuItemType.HOME
            "invite" -> MabMenuItemType.INVITE
            else -> null
        }
    }

    @JsonIgnore
    fun getResource(): String {
        // A text node serializes with surrounding quotes, so "abc" comes back as abc; one quote is
        // removed from each end and any inner escapes stay. Non-text nodes come back as their JSON
        // text.
        return when (jsonResource) {
            null -> ""
            // Strip the quotes around the serialized node
            else -> jsonResource.toString().removePrefix("\"").removeSuffix("\"")
        }
    }

    @JsonIgnore
    fun getScreen(): HeroImageScreen? {
        // The screen string is uppercased and looked up by constant name; valueOf throws
        // IllegalArgumentException when no constant has that name.
        return when (screenStr) {
            null -> null
            else -> HeroImageScreen.valueOf(screenStr!!.uppercase(Locale.ROOT))
        }
    }

    @JsonIgnore
    fun getType(): ResourceType? {
        return when {
            // The list checks run first, so "book" is a MENU_ITEM and "tablebooking" a
            // GET_STARTED_ITEM. A null type fails both contains checks and ends at null below.
            GET_STARTED_TYPE_LIST.contains(typeStr) -> ResourceType.GET_STARTED_ITEM
            MENU_ITEM_TYPE_LIST.contains(typeStr) -> ResourceType.MENU_ITEM
            else -> when (typeStr) {
                "getStartedItem" -> ResourceType.GET_STARTED_ITEM
                "menuItem" -> ResourceType.MENU_ITEM
                "mbplc/components/content/widgets/v-shared-components-rewards-offers" -> ResourceType.REWARDS
                "mbplc/components/content/widgets/v-homepage-get-started" -> ResourceType.GET_STARTED
                "smallImage" -> ResourceType.SMALL_IMAGE
                "mbplc/components/content/widgets/v-image-slider" -> ResourceType.PROMO_CAROUSEL
                "largeImage" -> ResourceType.LARGE_IMAGE
                else -> null
            }
        }
    }

    @JsonIgnore
    private fun getMenuEvent(): LogoutType {
        // A menu item typed by the literal "menuItem" has no menu item type, so it gets DEFAULT.
        return when (getMenuItemType()) {
            MabMenuItemType.BOOK -> LogoutType.MENU_BOOK
            MabMenuItemType.ORDER -> LogoutType.MENU_ORDER
            MabMenuItemType.SEARCH -> LogoutType.MENU_SEARCH
            MabMenuItemType.LOCATION -> LogoutType.MENU_LOCATION
            MabMenuItemType.HOME -> LogoutType.MENU_HOME
            MabMenuItemType.ACCOUNT -> LogoutType.MENU_ACCOUNT
            MabMenuItemType.WALLET -> LogoutType.MENU_WALLET
            MabMenuItemType.INVITE -> LogoutType.MENU_INVITE
            else -> LogoutType.DEFAULT
        }
    }

    @JsonIgnore
    private fun getGetStartedEvent(): LogoutType {
        // GIFT has no event of its own, and the literal "getStartedItem" gives null; both end at
        // DEFAULT.
        return when (getGetStartedItemType()) {
            GetStartedItemType.BOOK -> LogoutType.GET_STARTED_BOOK
            GetStartedItemType.COLLECTION -> LogoutType.GET_STARTED_COLLECT
            GetStartedItemType.DELIVERY -> LogoutType.GET_STARTED_DELIVERY
            GetStartedItemType.ORDER -> LogoutType.GET_STARTED_ORDER
            GetStartedItemType.PAY -> LogoutType.GET_STARTED_PAY
            GetStartedItemType.TAB -> LogoutType.GET_STARTED_TAB
            else -> LogoutType.DEFAULT
        }
    }

    @JsonIgnore
    fun getMenuKey(): String {
        // For a menu item the key is the raw type string, e.g. "wallet"; for "menuItem" the key is
        // "menuItem" itself.
        return if (getType() == ResourceType.MENU_ITEM) {
            typeStr ?: ""
        } else {
            ""
        }
    }

    /**
     * Fields are checked in order and the first mismatch returns false. Because the resource is
     * compared through getResource, a null node and an empty text node both give "" and count as
     * equal. contentDescription is not among the compared fields.
     */
    fun isEqual(toCompare: MabResource): Boolean {
        return when {
            typeStr != toCompare.typeStr -> false
            screenStr != toCompare.screenStr -> false
            getResource() != toCompare.getResource() -> false
            order != toCompare.order -> false
            imageUrl != toCompare.imageUrl -> false
            screenTitle != toCompare.screenTitle -> false
            iconStr != toCompare.iconStr -> false
            usePost != toCompare.usePost -> false
            availabilityStr != toCompare.availabilityStr -> false
            text != toCompare.text -> false
            componentTitle != toCompare.componentTitle -> false
            else -> true
        }
    }

    companion object {
        /**
         * Holds the same eight strings that getMenuItemType maps.
         */
        private val MENU_ITEM_TYPE_LIST = listOf("home", "order", "wallet", "account", "book", "location", "search", "invite")
        /**
         * Holds the same seven strings that getGetStartedItemType maps.
         */
        private val GET_STARTED_TYPE_LIST = listOf("tablebooking", "oat", "del", "cnc", "pat", "tab", "giftcard")
    }
}
