package com.vallera.podifi.android.client.whitelabel.lib.model

/**
 * What a MabResource is, read from its "type" code by MabResource.getType(): a home screen
 * widget (images, carousels, rewards, get started), an item inside one, or a layout of a
 * resource group (carousel, grids and lists).
 */
enum class ResourceType {
    GET_STARTED_ITEM,
    MENU_ITEM,
    REWARDS,
    GET_STARTED,
    SMALL_IMAGE,
    PROMO_CAROUSEL,
    LARGE_IMAGE,
    CAROUSEL,
    FLEXGRID,
    HORIZONTALLIST,
    FEATUREDGRID,
    VERTICALLIST,
    SGTLIST,
    LISTPAIR
}
