/*
 * Row holder for a section made of a title and its own scrolling recycler view, both looked up
 * once.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ConfigurableScrollRecyclerView;

public final class ScrollSectionViewHolder
extends ConsumerViewHolder {
	
	public final TextView titleView;
	public final ConfigurableScrollRecyclerView recyclerView;
	
	public ScrollSectionViewHolder(final RecyclerView parent) {
		
		// The lookups below search itemView, which the superclass chain sets from the parent and
		// this layout id.
		super(parent, 2131558637);
		
		this.titleView    = (TextView) itemView.findViewById(2131362581);
		this.recyclerView = (ConfigurableScrollRecyclerView) itemView.findViewById(2131362875);
	}
}
