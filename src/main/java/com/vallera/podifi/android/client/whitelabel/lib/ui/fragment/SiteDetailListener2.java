/*
 * Callback for a site's detail being clicked, with a calledViaRedeem flag alongside.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.sdk.model.Site;

public abstract interface SiteDetailListener2 {
	
	public abstract void onSiteLocatorSiteDetailClicked(Site site, boolean calledViaRedeem);
}
