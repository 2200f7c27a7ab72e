package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * The permission card's steps in onboarding, asked in this order.
 */
public enum PermissionStep {
    NOTIFICATIONS,
    LOCATION,
    BLUETOOTH
}
