/*
 * Recycler view holder that looks up the view with id image once at construction, so binding code
 * reuses the found view instead of searching the layout again.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ImageViewHolder extends RecyclerView.ViewHolder {
    public final AspectRatioPointedImageView image;

    public ImageViewHolder(final View view) {
        super(view);
        this.image = view.findViewById(R.id.image);
    }
}
