package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.HomeFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.WalletFragment;

import display.DisplayAttributesFactory;

/**
 * Click handler for Display items: opens the item in its fragment (kind 0) or forwards to the offer view.
 */
public final class ActionClickListener implements View.OnClickListener {
	public final BaseFragment fragment;
	public final Displayable item;
	public final int kind;

	/**
	 * @param _current fragment showing the item
	 * @param presentableObject item wrapped in view
	 * @param utilKind which action to take
	 */
	public ActionClickListener(BaseFragment _current, Displayable presentableObject, int utilKind) {
		this.kind = utilKind;
		fragment = _current;
		item = presentableObject;
	}

	/**
	 * onClick Override
	 * @param view the clicked view
	 */
	@Override
	public final void onClick(View view) {
		// Unlike ButtonClickListener, neither kind checks for a signed-in consumer.
		switch (kind) {
			case 0: {
				// The click is ignored by a null fragment and by fragments other than
				// WalletFragment or HomeFragment.
				if (fragment instanceof WalletFragment) {
					((WalletFragment) fragment).openDisplayable(item);
				} else if (fragment instanceof HomeFragment) {
					((HomeFragment) fragment).onItemSelected(item);
				}
				break;
			}

			default: {
				// With a null fragment there is no navigator, so nothing happens.
				if (fragment != null) {
					fragment.getAct().navigator.onScreenResourceForwardingToOfferView(item, DisplayAttributesFactory.create(null), null);
				}
			}
		}
	}


}
