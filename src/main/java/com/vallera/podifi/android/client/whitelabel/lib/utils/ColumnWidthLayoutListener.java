package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

/**
 * Runs on each global layout. holder.first must be a CardViewHolder whose halfWidthLayout sits in
 * a LinearLayout.
 */
public final class ColumnWidthLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	/**
	 * Makes the half-width layout half as wide as the container layout
	 */
	@Override
	public final void onGlobalLayout() {

		LinearLayout.LayoutParams holder_params = (LinearLayout.LayoutParams) ((CardViewHolder) this.holder.owner).halfWidthLayout.getLayoutParams();
		// Integer division: a container 401 px wide gives 200 px.
		holder_params.width = ((CardViewHolder) this.holder.owner).containerLayout.getMeasuredWidth() / 2;

		((CardViewHolder) this.holder.owner).halfWidthLayout.setLayoutParams(holder_params);

	}

	public final OfferCardHelper holder;

	/**
	 * @param holder holder of the card view holder
	 */
	public ColumnWidthLayoutListener(OfferCardHelper holder) {
		this.holder = holder;
	}
}
