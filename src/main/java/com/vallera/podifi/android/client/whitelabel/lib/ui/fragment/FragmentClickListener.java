/*
 * Handles clicks for the buttons of a ListSelectionDialogFragment, with one instance per button
 * and the integer action choosing the behaviour. The fragment's filter field, adapter, selection
 * mode and listener are read at click time, not captured when the listener is built.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

public final class FragmentClickListener implements View.OnClickListener {
    /**
     * 0 clears the filter, 1 confirms, and any other value cancels.
     */
    public final int action;
    public final ListSelectionDialogFragment fragment;

    public FragmentClickListener(ListSelectionDialogFragment listSelectionDialogFragment, int i) {
        this.action = i;
        this.fragment = listSelectionDialogFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.action;
        ListSelectionDialogFragment listSelectionDialogFragment = this.fragment;
        switch (i) {
            case 0:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listSelectionDialogFragment, "this$0");
                // Clearing the filter field and the restore below together undo any filtering.
                TextView editText = listSelectionDialogFragment.filterEditText;
                if (editText != null) {
                    editText.setText("");
                }
                RowAdapter rowAdapter = listSelectionDialogFragment.mAdapter;
                if (rowAdapter == null) {
                    // This call always throws when the adapter was never set; the following throw
                    // null is never reached and only ends the branch.
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                    throw null;
                }
                // rows is the displayed list and items the full list, so after clear and addAll
                // the adapter shows every item again.
                ArrayList rows = rowAdapter.rows;
                rows.clear();
                rows.addAll(rowAdapter.items);
                rowAdapter.notifyDataSetChanged();
                return;
            case 1:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listSelectionDialogFragment, "this$0");
                SelectionMode selectionMode = listSelectionDialogFragment.selectionMode;
                if (selectionMode == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectionMode");
                    throw null;
                }
                // Only SELECT_ROW mode reports the adapter's selected item, and only when one is
                // selected and a listener is set. onConfirm then follows in every mode whenever a
                // listener is set.
                if (selectionMode == SelectionMode.SELECT_ROW) {
                    RowAdapter rowAdapter2 = listSelectionDialogFragment.mAdapter;
                    if (rowAdapter2 == null) {
                        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("mAdapter");
                        throw null;
                    }
                    ListItem listItem = rowAdapter2.selectedItem;
                    if (listItem != null) {
                        ItemPickerListener itemPickerListener = listSelectionDialogFragment.listener;
                        if (itemPickerListener != null) {
                            itemPickerListener.onItemSelected(listSelectionDialogFragment, listItem);
                        }
                    }
                }
                ItemPickerListener itemPickerListener2 = listSelectionDialogFragment.listener;
                if (itemPickerListener2 != null) {
                    itemPickerListener2.onConfirm(listSelectionDialogFragment);
                    return;
                }
                return;
            // Any action code other than 0 or 1 lands here and reports a cancel.
            default:
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(listSelectionDialogFragment, "this$0");
                ItemPickerListener itemPickerListener3 = listSelectionDialogFragment.listener;
                if (itemPickerListener3 != null) {
                    itemPickerListener3.onCancel(listSelectionDialogFragment);
                    return;
                }
                return;
        }
    }
}
