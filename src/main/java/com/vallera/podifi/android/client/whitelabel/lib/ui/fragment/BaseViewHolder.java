package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

public class BaseViewHolder extends z0.o0_2 {

	public BaseViewHolder(View itemView) {
		
		super(itemView);
	}
}
