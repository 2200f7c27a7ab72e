package com.vallera.podifi.android.client.whitelabel.lib.model

/**
 * Kinds of the content API's menu items (MabResource.getMenuItemType), which pick a bottom menu
 * item's icons and title and the navigator's special cases.
 */
enum class MabMenuItemType {
    SEARCH,
    LOCATION,
    BOOK,
    ACCOUNT,
    WALLET,
    ORDER,
    HOME,
    INVITE,
    DREAM,
    DREAMBOARD,
    GET_STARTED,
    MYAPPROVALS,
    MYTEAM,
    LOGOUT
}
