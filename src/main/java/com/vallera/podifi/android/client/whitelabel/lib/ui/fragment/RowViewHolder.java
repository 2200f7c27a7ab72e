/*
 * Minimal RecyclerView holder that also keeps the row view in its own final itemView field.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

public final class RowViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

    public final View itemView;

    public RowViewHolder(View itemView) {
        super(itemView);

        this.itemView = itemView;
    }
}
