/*
 * RecyclerView holder exposing seven public view references for a list row; the constructor does
 * not look them up, so callers must assign each before use.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;

public final class ItemViewHolder2 extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

	public ThemedTextView titleText;

	public ThemedTextView detailText;

	public ThemedTextView subtitleText;

	public ImageView coverImage;

	public View spacer;

	public View separator;
	
	public RelativeLayout container;

	public ItemViewHolder2(View itemView) {
		super(itemView);
	}
}
