/*
 * Holds references to the views of a detail card (image, texts, code and barcode areas, buttons,
 * action button) so binding code can reach them without repeated lookups. Any code holding the
 * holder can reassign the public fields.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * View holder for details screen.
 */
public final class DetailViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public ImageView imageView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView distanceView;
    public TextView addressView;
    public TextView expiryView;
    public ViewGroup detailsContainer;
    public ViewGroup codeContainer;
    public TextView codeLabel;
    public TextView codeView;
    public ViewGroup barcodeContainer;
    public View barcodeView;
    public View divider1;
    public TextView balanceView;
    public ViewGroup pointsContainer;
    public TextView priceView;
    public View divider2;
    public TextView hoursView;
    public TextView statusView;
    public TextView termsView;
    public FloatingActionButton actionButton;

    public CardView cardView;
    public Button primaryButton;
    public Button secondaryButton;
    public Button tertiaryButton;
    public Button quaternaryButton;
    public View spacerView;

    /**
     * Only passes the root view to RecyclerView.ViewHolder; none of the view fields are set here,
     * so each stays null until assigned after construction.
     */
    public DetailViewHolder(View v) {
        super(v);
    }

    /**
     * Hide a view, set its visibility to {@link View#GONE}
     *
     * @param view the view to hide
     */
    public static void hide(final View view) {
        // GONE also removes the view from layout, so neighbours close the gap, unlike INVISIBLE; a
        // null view throws NullPointerException.
        view.setVisibility(View.GONE);
    }

}
