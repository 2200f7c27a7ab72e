package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * How a ListSelectionDialogFragment row is chosen: CLICK_ROW picks it at once, SELECT_ROW marks it
 * and waits for the primary action button.
 */
public enum SelectionMode {

    CLICK_ROW,

    SELECT_ROW
}
