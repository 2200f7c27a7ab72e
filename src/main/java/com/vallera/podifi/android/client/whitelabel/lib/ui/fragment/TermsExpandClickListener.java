/*
 * Click handler on the offer terms row that expands the terms once. On the first click, while the
 * fragment's search-done flag is false, it shows the full terms text without a line limit, sets
 * the flag, hides one view, refreshes the fragment's sections and stretches a container to full
 * width. It then removes itself from the row, so later taps do nothing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;
import android.view.ViewGroup;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DetailViewHolder;
import com.vallera.podifi.android.sdk.model.Offer;

public final class TermsExpandClickListener implements View.OnClickListener {
    public final DetailAdapter owner;
    public final OfferDetailFragment fragment;
    public final DetailViewHolder termsView;
    public final Offer offer;

    public TermsExpandClickListener(final DetailAdapter owner, final OfferDetailFragment fragment, final DetailViewHolder termsView, final Offer offer) {
        this.owner = owner;
        this.fragment = fragment;
        this.termsView = termsView;
        this.offer = offer;
    }

    @Override
    public final void onClick(final View view) {
        // Throws NullPointerException when owner is null, before any view changes.
        owner.getClass();
        final OfferDetailFragment s = fragment;
        if (!s.getSearchDone()) {
            termsView.termsView.setMaxLines(Integer.MAX_VALUE);
            // getTermsAndConditions must be non-null here, or this throws after the line limit has
            // been lifted.
            termsView.termsView.setText(offer.getTermsAndConditions().getDetails());
            s.setSearchDone(true);
            // 8 is View.GONE, so the hidden view also gives up its space; getView() must be
            // non-null here, although it is null-checked below.
            s.getView().findViewById(2131361977).setVisibility(8);
            s.refreshSections();
            final View listView = s.getView();
            if (listView != null) {
                final View container = listView.findViewById(2131361988);
                if (container != null) {
                    final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
                    // -1 is ViewGroup.LayoutParams.MATCH_PARENT.
                    layoutParams.width = -1;
                    container.setLayoutParams(layoutParams);
                }
            }
            termsView.itemView.setOnClickListener((View.OnClickListener)null);
        }
    }
}
