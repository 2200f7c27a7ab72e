package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.AspectRatioPointedImageView;

/**
 * One page of the welcome image pager: the image that WelcomeImageAdapter loads.
 */
public final class WelcomeImageViewHolder extends RecyclerView.ViewHolder {

    public final AspectRatioPointedImageView image;

    public WelcomeImageViewHolder(View itemView) {
        super(itemView);
        this.image = itemView.findViewById(R.id.welcome_image);
    }
}
