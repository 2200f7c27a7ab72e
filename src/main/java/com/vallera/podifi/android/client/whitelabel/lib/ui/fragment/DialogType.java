package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

/**
 * Row style of a ListSelectionDialogFragment: TEXT rows show a single title line
 * (holder_row_text); other rows use holder_row_viewbinder.
 */
public enum DialogType {

    TEXT
}
