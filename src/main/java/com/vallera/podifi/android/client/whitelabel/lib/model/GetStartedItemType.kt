package com.vallera.podifi.android.client.whitelabel.lib.model

/**
 * The action of a get-started item resource, read from its type code by
 * MabResource.getGetStartedItemType(); the get-started adapters pick title and icon from it.
 */
enum class GetStartedItemType {
    BOOK,
    COLLECTION,
    DELIVERY,
    ORDER,
    PAY,
    TAB,
    GIFT
}
