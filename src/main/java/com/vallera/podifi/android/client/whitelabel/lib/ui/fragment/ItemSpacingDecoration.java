/*
 * Spacing decoration whose top and bottom offsets for each row depend on mode, using the inherited
 * top and bottom values as the base.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import app.form.SpacingItemDecoration2;

public final class ItemSpacingDecoration extends SpacingItemDecoration2 {
	
	public final int mode;
	public final BaseOfferFragment owner;
	
	public ItemSpacingDecoration(final BaseOfferFragment baseOfferFragment, final int interitemSpacingDp, final int spanCount, final int contentPaddingTopDp, final int contentPaddingBottomDp, final int mode) {
		
		super(interitemSpacingDp, spanCount, contentPaddingTopDp, contentPaddingBottomDp);
		
		this.mode  = mode;
		this.owner = baseOfferFragment;
	}
	
	/**
	 * This constructor fixes mode 1 and passes zero for spacing, span count and padding, so
	 * bottomOffset can cast owner to LoyaltySchemeFragment.
	 */
	public ItemSpacingDecoration(final LoyaltySchemeFragment loyaltySchemeFragment) {
		
		super(0, 0, 0, 0);
		
		mode  = 1;
		owner = loyaltySchemeFragment;
	}
	
	/* SpacingItemDecoration2 */
	
	@Override public final int bottomOffset(int row) {
		
		// Mode 1 gives TERMS rows an integer resource as their bottom offset, mode 2 gives none,
		// and mode 0 or any unknown mode gives the inherited bottom.
		switch (mode) {
		
		case 0:
		default:
			return bottom;
		
		case 1:
			
			final LoyaltySchemeFragment loyaltySchemeFragment = (LoyaltySchemeFragment) owner;
			return loyaltySchemeFragment.getBarcodeAdapter().items.get(row) == LoyaltySection.TERMS ?
				loyaltySchemeFragment.getResources().getInteger(2131427338):
					bottom;
			
		case 2:
			return 0;
		}
	}
	
	@Override public final int topOffset(int row) {
		
		// Modes 0 and 2 add top only above row 0; mode 1 and unknown modes add it above every row.
		switch (mode) {
		
		case 0:
			return row == 0 ? top: 0;
		
		case 1:
		default:
			return top;
			
		case 2:
			return row == 0 ? top: 0;
		}
	}
}
