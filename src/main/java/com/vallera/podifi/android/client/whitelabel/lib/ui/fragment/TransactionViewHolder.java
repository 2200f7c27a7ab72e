/*
 * Keeps a transaction row's date and value views, found once by id; either is null if the layout
 * lacks it.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.widget.TextView;

public final class TransactionViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
	
	public final TextView dateView;
	public final TextView valueView;
	
	public TransactionViewHolder(final View view) {
		
		super(view);
		
		dateView = (TextView) view.findViewById(2131362108);
		valueView = (TextView) view.findViewById(2131362908);
	}
}
