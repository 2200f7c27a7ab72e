package com.vallera.podifi.android.client.whitelabel.lib.model

/**
 * The icon named by a resource's "icon" field, read by MabResource.getIcon().
 */
enum class IconType {
    PRESENT,
    BEER,
    CARD,
    FOOD,
    STAR,
    WINE,
    CHECK_ICON,
    CREDIT_CARD_ICON,
    PAY_ILLISTRATION,
    DOCUMENTS,
    ELECTRONIC_DOC,
    DOCS
}
