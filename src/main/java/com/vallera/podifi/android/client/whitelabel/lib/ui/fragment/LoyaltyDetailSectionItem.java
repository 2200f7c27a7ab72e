/*
 * Pairs a section number with a Displayable for a loyalty detail list. of() fills both fields, and
 * toString prints both, including a null item as it stands.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;

public final class LoyaltyDetailSectionItem {
	public int section;
	public Displayable item;

	public static LoyaltyDetailSectionItem of(int section, Displayable item) {
		LoyaltyDetailSectionItem sectionItem = new LoyaltyDetailSectionItem();
		sectionItem.section = section;
		sectionItem.item = item;
		return sectionItem;
	}

	@Override
	@SuppressWarnings("NullAway")
	public final String toString() {
		return "LoyaltyDetailSectionItem section: " + section + " disp: " + item;
	}
}
