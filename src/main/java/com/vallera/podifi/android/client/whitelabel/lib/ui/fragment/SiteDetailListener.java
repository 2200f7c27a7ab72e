/*
 * Callbacks a site detail screen raises for taps on the barcode, the navigate-to-site action and
 * the header image, and for reporting its description's measured height.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.sdk.model.Site;

public interface SiteDetailListener {
    void onSiteDetailBarcodeClicked();
    void onSiteDetailNavigateToSiteClicked(final Site site);
    void onSiteDetailHeaderImageClicked();
    void onSiteDetailDescriptionHeightObtained(float height);
}
