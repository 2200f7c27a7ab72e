package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * The permission the onboarding card asks for, in the order asked: notifications, location, then
 * bluetooth.
 */
public enum PermissionStep {

    NOTIFICATIONS,

    LOCATION,

    BLUETOOTH
}
