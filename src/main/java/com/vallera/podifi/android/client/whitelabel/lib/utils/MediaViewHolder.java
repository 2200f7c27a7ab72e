/*
 * RecyclerView holder with image, title and frame container fields that the constructor leaves
 * null until other code assigns them.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class MediaViewHolder extends RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public FrameLayout container;

    public MediaViewHolder(View view) {
        super(view);
    }
}
