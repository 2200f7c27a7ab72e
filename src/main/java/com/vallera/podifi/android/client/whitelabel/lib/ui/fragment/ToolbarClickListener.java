/*
 * Click listener whose mode picks one of three actions on a loyalty detail fragment.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

public final class ToolbarClickListener
implements View.OnClickListener {
	
	public final int mode;
	public final LoyaltyDetailFragment owner;
	
	public ToolbarClickListener(final LoyaltyDetailFragment owner, final int mode) {
		
		super();
		this.mode  = mode;
		this.owner = owner;
	}
	
	/* View.OnClickListener */
	
	@Override public void onClick(View view) {
		
		// Mode 0 issues the displayable, reports the scheme to the navigator's save callback and
		// refreshes the adapter; mode 1 opens a share chooser; any other value acts as back.
		switch(mode) {
		
		case 0:
			owner.issue(owner.displayable);
			owner.getNavigator(LoyaltyDetailListener.class).onLoyaltyDetailSaveClicked((LoyaltyScheme) owner.displayable.item);
			owner.createAdapter().notifyDataSetChanged();
		break;
		
		case 1:
			final String tag = LoyaltyDetailFragment.TAG;
			owner.startActivity(Intent.createChooser(owner.createShareIntent(), owner.getThemeString(2131951930)));
		break;
		
		default:
			owner.onBackPressed();
		break;
		}
	}
}
