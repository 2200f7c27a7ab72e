/*
 * Creates the ItemPickerListener for a given ListSelectionDialogFragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public interface ItemPickerFactory {

    ItemPickerListener createListener(ListSelectionDialogFragment fragment);
}
