/*
 * RecyclerView holder with title, subtitle and detail text slots that the constructor leaves null
 * until other code assigns them.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class CaptionViewHolder extends RecyclerView.ViewHolder {
    public TextView titleView;
    public TextView subtitleView;
    public TextView detailView;

    public CaptionViewHolder(View view) {
        super(view);
    }
}
