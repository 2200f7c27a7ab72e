/*
 * Holds the card, text, image, button, layout and lock views of one recycler item so each can be
 * reached by field; ColumnWidthLayoutListener reads halfWidthLayout and containerLayout from it to
 * set the half-column width.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.MabLock;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCardView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;

public final class CardViewHolder extends RecyclerView.ViewHolder {
	public ThemedCardView card;
	public ThemedTextView titleView;
	public ThemedTextView subtitleView;
	public ThemedImageView icon;
	public ThemedButton primaryButton;
	public ThemedButton secondaryButton;
	public LinearLayout halfWidthLayout;
	public LinearLayout containerLayout;
	public MabLock mabLock;

	/**
	 * @param view the item view
	 */
	public CardViewHolder(View view) {
		// Only the item view is handed to RecyclerView.ViewHolder; every view field stays null
		// until something assigns it.
		super(view);
	}

}
