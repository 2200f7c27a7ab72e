/*
 * Holds the text views of one list row. Which view ids it looks up depends on the adapter's
 * rowType: TEXT rows carry only a title, while other row types also look up a subtitle and a
 * detail view.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.widget.TextView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

public final class ItemViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    /**
     * Always assigned; the not-null check throws if the title id is missing from the row layout.
     */
    public final TextView titleView;
    /**
     * subtitleView and detailView stay null for TEXT rows, and for other rows they are not
     * null-checked when looked up.
     */
    public TextView subtitleView;
    public TextView detailView;

    public ItemViewHolder(RowAdapter rowAdapter, View view) {
        super(view);
        if (rowAdapter.rowType == DialogType.TEXT) {
            View viewFindViewById = view.findViewById(R.id.list_select_title);
            kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById, "findViewById(...)");
            this.titleView = (TextView) viewFindViewById;
            return;
        }
        View viewFindViewById2 = view.findViewById(R.id.row_title);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(viewFindViewById2, "findViewById(...)");
        this.titleView = (TextView) viewFindViewById2;
        this.subtitleView = (TextView) view.findViewById(R.id.row_subtitle);
        this.detailView = (TextView) view.findViewById(R.id.row_detail);
    }
}
