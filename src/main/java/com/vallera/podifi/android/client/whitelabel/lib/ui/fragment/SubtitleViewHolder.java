/*
 * Row holder with a title and a subtitle text view, found once in the row the superclass builds
 * from the parent and layout id.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class SubtitleViewHolder
extends ConsumerViewHolder {
	
	public final TextView titleView;
	public final TextView subtitleView;
	
	public SubtitleViewHolder(final RecyclerView parent) {
		
		super(parent, 2131558635);
		
		titleView    = (TextView) itemView.findViewById(2131362872);
		subtitleView = (TextView) itemView.findViewById(2131362873);
	}
}
