/*
 * Receives picker events from a ListSelectionDialogFragment: every callback except dismissal gets
 * the fragment, and item selection also gets the chosen ListItem.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.DialogInterface;

public interface ItemPickerListener {

    void onConfirm(ListSelectionDialogFragment fragment);

    void onCancel(ListSelectionDialogFragment fragment);

    void onItemSelected(ListSelectionDialogFragment fragment, ListItem item);

    void onDismiss(DialogInterface dialog);
}
