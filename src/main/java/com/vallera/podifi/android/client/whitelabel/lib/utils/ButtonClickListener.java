package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;

import display.DisplayAttributesFactory;

/**
 * Click handler for Display items: opens the item (kind 0) or forwards to the offer view,
 * asking to log in when no consumer is signed in.
 */
public final class ButtonClickListener implements View.OnClickListener {
	public final BaseFragment fragment;
	public final Displayable item;
	public final OfferCardHelper appHolder;
	public final int kind;



	/**
	 * Set callback Ui Base
	 * @param appHolder holder of the application
	 * @param _current fragment showing the item
	 * @param event the clicked item
	 * @param kind which action to take
	 */
	public ButtonClickListener(OfferCardHelper appHolder, BaseFragment _current, Displayable event, int kind) {

		this.kind = kind;
		this.appHolder = appHolder;
		this.fragment = _current;
		this.item = event;
	}

	@Override
	public final void onClick(View view)
	{
		switch (kind) {
			// Kind 0 does not null-check the fragment, and it assumes the fragment is a
			// HomeFragment; any other fragment throws ClassCastException.
			case 0: {
				// appHolder.second must be the WhiteLabelApplication. A null consumer means nobody
				// is signed in, so a login prompt is shown instead.
				if (((WhiteLabelApplication) appHolder.service).sdk.getConsumer() == null) {
					fragment.getAct().navigator.showNotLoggedInDialog(R.string.not_logged_in_cta);
				} else ((HomeFragment) fragment).onItemSelected(item);
				break;
			}
			default: {
				// With no fragment there is no navigator, so the click does nothing.
				if (fragment != null) {
					if (((WhiteLabelApplication) appHolder.service).sdk.getConsumer() != null) {
						// Forwards with default display attributes built from null.
						fragment.getAct().navigator.onScreenResourceForwardingToOfferView(item, DisplayAttributesFactory.create(null), null);
					} else {
						fragment.getAct().navigator.showNotLoggedInDialog(R.string.not_logged_in_cta);
					}

				}
				break;
			}
		}
	}
}
