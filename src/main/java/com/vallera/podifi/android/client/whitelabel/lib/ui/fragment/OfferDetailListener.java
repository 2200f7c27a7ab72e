/*
 * Callback contract for the offer detail screen: delete, save and opening a displayable resource
 * linked to an offer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.sdk.model.Offer;

public interface OfferDetailListener
{
    void onOfferDetailDeleteClicked(final Offer p0);
    
    void onOfferDetailPodifiResourceDisplayableClicked(final Offer p0, final Displayable p1);
    
    void onOfferDetailSaveClicked(final Offer p0);
}
