/*
 * A wallet delivery that Jackson can read like its base class, or that can be built by copying
 * from a WalletResource. It also serves as the OfferDelivery view of the offer and its status.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.model.WalletItem;

/**
 * An offer delivery of the wallet.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferDeliveryResource extends OfferDeliveryBaseResource implements OfferDelivery {

    /**
     * Jackson uses this constructor when reading JSON.
     */
    public OfferDeliveryResource() {
    }

    /**
     * The offer delivery part of a wallet item.
     */
    public OfferDeliveryResource(final WalletResource wallet) {
        // Copies the fields one setter at a time, so a field added to the base class is not
        // carried over unless a line is added here. The wallet must be non-null, because the first
        // call dereferences it.
        setType(wallet.getType());
        setTransactionId(wallet.getTransactionId());
        setStatus(wallet.getStatus());
        setStatusChanged(wallet.getStatusChanged());
        // Only the state is converted, through WalletItem.State.from; the other values go straight
        // to the setters.
        setWalletState(WalletItem.State.from(wallet.getState()));
        setCode(wallet.getCode());
        setBalance(wallet.getBalance());
        setVoucherStart(wallet.getVoucherStart());
        setVoucherExpiry(wallet.getVoucherExpiry());
        setPassbookUrl(wallet.getPassbookUrl());
        setOffer(wallet.getOffer());
    }
}
