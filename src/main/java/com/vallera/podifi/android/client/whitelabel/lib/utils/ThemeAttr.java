package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * ThemeAttr
 *
 * The colour roles of the theme. ThemeColorPalette holds one colour per role, read from the
 * remote colour map by key, else from the role's colour resource.
 */
public enum ThemeAttr {
	primary("primary"),
	background("background"),
	backgroundSecondary("backgroundSecondary"),
	bodyText("bodyText"),
	titleText("titleText"),
	button("button"),
	cardBase("cardBase"),
	bottomMenu("bottomMenu"),
	bottomMenuTextSelected("bottomMenuTextSelected"),
	bottomMenuText("bottomMenuText"),
	buttonText("buttonText"),
	cardText("cardText"),
	payButton("payButton"),
	payButtonText("payButtonText"),
	offerHomeBackground("offerHomeBackground"),
	offerHomeText("offerHomeText"),
	transparent("transparent");

	/** Key of the role in the remote colour map. */
	public final String key;

	ThemeAttr(String key) {
		this.key = key;
	}
}
