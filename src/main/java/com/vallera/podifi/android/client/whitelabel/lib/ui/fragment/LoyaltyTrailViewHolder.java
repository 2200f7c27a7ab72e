/*
 * A RecyclerView row holder for a loyalty trail map. The constructor does not set mapView, so it
 * stays null until assigned.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.views.LoyaltyTrailMapView;

import androidx.recyclerview.widget.RecyclerView;

public final class LoyaltyTrailViewHolder extends RecyclerView.ViewHolder {
    public LoyaltyTrailMapView mapView;

    public LoyaltyTrailViewHolder(View view) {
        super(view);
    }
}
