/*
 * Handles three button roles on an OfferDetailFragment by kind: 0 saves the shown offer, 1 opens a
 * share chooser, and any other kind acts as back.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Offer;

public final class OfferClickListener implements View.OnClickListener {
    public final int kind;
    public final OfferDetailFragment fragment;

    public OfferClickListener(OfferDetailFragment offerDetailFragment, int i) {
        this.kind = i;
        this.fragment = offerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        OfferDetailFragment offerDetailFragment = this.fragment;
        switch (i) {
            case 0:
                // The item is cast to Offer, so this kind assumes the fragment is showing an
                // offer.
                Object value = offerDetailFragment.getItem().item;
                Offer offer = (Offer) value;
                // Notifies the navigator first, then issues the wrapped offer and refreshes a
                // newly created adapter before asking for an app rating.
                offerDetailFragment.getNavigator(OfferDetailListener.class).onOfferDetailSaveClicked(offer);
                offerDetailFragment.issue(Displayable.wrap(offer));
                offerDetailFragment.createAdapter().notifyDataSetChanged();
                UiUtils.requestAppRating(offerDetailFragment.getAct(), offerDetailFragment.getApp());
                return;
            case 1:
                // The chooser title comes from the themed listview_share string.
                offerDetailFragment.startActivity(Intent.createChooser(offerDetailFragment.createShareIntent(), offerDetailFragment.getThemeString(R.string.listview_share)));
                return;
            default:
                offerDetailFragment.onBackPressed();
                return;
        }
    }
}
