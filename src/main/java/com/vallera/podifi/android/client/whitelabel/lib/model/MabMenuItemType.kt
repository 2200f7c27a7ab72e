package com.vallera.podifi.android.client.whitelabel.lib.model

/**
 * The screen that a menu item resource opens, read from its type code by
 * MabResource.getMenuItemType(); the bottom menu picks its icon and label from it.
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
    GET_STARTED,
    LOGOUT,
    DREAM,
    DREAMBOARD,
    MYTEAM,
    MYAPPROVALS,
    ABOUT_US,
    CONTENT,
    BROWSE,
    LEGAL,
    LOCATIONS,
    ONLINE,
    MY_OFFERS,
    REWARDS
}
