/*
 * Adapter for the rows of a ListSelectionDialogFragment, with behaviour driven by the fragment's
 * selectionMode. Each row binds a StringListItem's text, plus optional subtext and accessory text
 * whose views are hidden when null. In SELECT_ROW mode, rows are highlighted against
 * selectedPosition and get click listeners at bind time, and updateConfirmButton enables the
 * fragment's primary button only while a row is selected. In CLICK_ROW mode, a listener is
 * attached once when the holder is created. selectionMode must be set before any create, bind or
 * button update, or a Kotlin uninitialized-property exception is thrown.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

import java.util.ArrayList;

public final class RowAdapter extends androidx.recyclerview.widget.RecyclerView.Adapter {

    public final ListSelectionDialogFragment fragment;
    /**
     * The rows actually displayed; each element must be a StringListItem for binding to succeed.
     */
    public final ArrayList rows;
    public final ArrayList items;
    public final DialogType rowType;
    /**
     * -1 means no row is selected, and updateConfirmButton keeps the button disabled while it is
     * -1.
     */
    public int selectedPosition;
    public ListItem selectedItem;

    public RowAdapter(
        ListSelectionDialogFragment fragment,
        DialogType rowType) {
        super();

        this.fragment = fragment;
        this.rowType = rowType;
        this.items = new ArrayList();
        this.rows = new ArrayList();
        this.selectedPosition = -1;
    }

    @Override
    public final int getItemCount() {
        return rows.size();
    }

    @Override
    public final void onBindViewHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder row = (ItemViewHolder) holder;
        StringListItem stringRow = (StringListItem) rows.get(position);
        String title = stringRow.text;
        row.titleView.setText(title);

        TextView subtitleView = row.subtitleView;
        String subText = stringRow.subText;
        // A null subtext hides the view with GONE, so a recycled holder does not keep an earlier
        // row's text; a holder without a subtitle view skips both steps.
        if (subText != null) {
            if (subtitleView != null) {
                subtitleView.setVisibility(View.VISIBLE);
            }
            if (subtitleView != null) {
                subtitleView.setText(subText);
            }
        } else {
            if (subtitleView != null) {
                subtitleView.setVisibility(View.GONE);
            }
        }

        TextView detailView = row.detailView;
        String detailText =
            stringRow.accessoryText;
        // The accessory text follows the same show-or-GONE rule as the subtext.
        if (detailText != null) {
            if (detailView != null) {
                detailView.setVisibility(View.VISIBLE);
            }
            if (detailView != null) {
                detailView.setText(detailText);
            }
        } else {
            if (detailView != null) {
                detailView.setVisibility(View.GONE);
            }
        }
        SelectionMode selectionMode = fragment.selectionMode;
        // An unset selectionMode raises UninitializedPropertyAccessException from the intrinsic,
        // so the throw null after it is never reached.
        if (selectionMode == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectionMode");
            throw null;
        }
        if (selectionMode == SelectionMode.SELECT_ROW) {
            View rowView = row.itemView;

            // Example: with selectedPosition 2, row 2 is light gray and rows 0, 1 and 3 are white;
            // white is set explicitly so a recycled view loses an old highlight.
            if (selectedPosition == position) {
                rowView.setBackgroundColor(Color.LTGRAY);
            } else {
                rowView.setBackgroundColor(Color.WHITE);
            }
        }

        SelectionMode mode = fragment.selectionMode;
        if (mode == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectionMode");
            throw null;
        }
        // The listener is rebuilt on each bind around this holder.
        if (mode == SelectionMode.SELECT_ROW) {
            row
                .itemView
                .setOnClickListener(new l.SelectRowClickListener(this, row));
        }
    }

    @Override
    public final androidx.recyclerview.widget.RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup parent, int viewType) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(parent, "parent");
        View itemView;
        // TEXT rows use holder_row_text; every other DialogType uses holder_row_viewbinder.
        if (rowType == DialogType.TEXT) {
            itemView = LayoutInflater
                .from(fragment.getContext())
                .inflate(R.layout.holder_row_text, parent, false);
            kotlin.jvm.internal.Intrinsics.checkNotNull(itemView);
        } else {
            itemView = LayoutInflater
                .from(fragment.getContext())
                .inflate(R.layout.holder_row_viewbinder, parent, false);
            kotlin.jvm.internal.Intrinsics.checkNotNull(itemView);
        }

        ItemViewHolder holder = new ItemViewHolder(this, itemView);
        SelectionMode selectionMode = fragment.selectionMode;
        if (selectionMode == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectionMode");
            throw null;
        }
        // CLICK_ROW attaches its listener once per holder here, not on each bind.
        if (selectionMode == SelectionMode.CLICK_ROW) {
            itemView.setOnClickListener(
                new DelegatingClickListener(this, holder, fragment, 1));
        }
        return holder;
    }

    public final void updateConfirmButton() {
        SelectionMode selectionMode = fragment.selectionMode;
        if (selectionMode == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("selectionMode");
            throw null;
        }
        // Other modes leave the button untouched, and a null button is skipped. Example:
        // selectedPosition 0 enables it, -1 disables it.
        if (selectionMode == SelectionMode.SELECT_ROW) {
            View button = fragment.primaryActionButton;
            if (button != null) {
                button.setEnabled(selectedPosition != -1);
            }
        }
    }
}
