/*
 * Offer decorator that passes every call through to the wrapped offer except getTransactionId.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferDecorator;
import com.vallera.podifi.android.sdk.model.Offer;

public final class OfferTransactionAdapter extends OfferDecorator {
    public OfferTransactionAdapter(final Offer offer) {
        super(offer);
    }

    @Override
    public final String getTransactionId() {
        return null;
    }
}
