/*
 * Row holder for a section header: ConsumerViewHolder inflates list_item_header, and the
 * header_title TextView is kept for binding.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;

public final class HeaderViewHolder extends ConsumerViewHolder {
    public final TextView headerText;

    public HeaderViewHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.list_item_header);
        View view = this.itemView;
        // The lookup runs once per holder, and headerText is null if the layout has no
        // header_title.
        this.headerText = (TextView) view.findViewById(R.id.header_title);
    }
}
