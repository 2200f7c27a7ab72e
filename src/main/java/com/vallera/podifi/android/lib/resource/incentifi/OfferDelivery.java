package com.vallera.podifi.android.lib.resource.incentifi;

import com.vallera.podifi.android.sdk.model.OfferStatus;

/**
 * An offer delivered to the consumer's wallet, with the delivery's status.
 */
public interface OfferDelivery {

    OfferResource getOffer();

    OfferStatus getStatus();
}
