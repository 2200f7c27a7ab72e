package app.form;

import com.vallera.podifi.android.sdk.model.Site;

/**
 * Receives a click on a site of the loyalty trail map. transactionId is the scheme's points
 * transaction when the site is available for it, else null.
 */
public interface TrailNavigator {
    void onLoyaltyTrailMapViewSiteClicked(Site site, String transactionId);
}
