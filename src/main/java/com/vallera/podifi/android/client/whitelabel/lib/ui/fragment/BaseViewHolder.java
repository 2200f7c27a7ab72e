/*
 * Bare RecyclerView view holder that adds nothing beyond storing its item view.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

public class BaseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {

	public BaseViewHolder(View itemView) {
		
		super(itemView);
	}
}
