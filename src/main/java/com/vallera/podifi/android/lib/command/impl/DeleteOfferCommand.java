/*
 * Deletes an offer from the consumer's wallet. It looks the offer up in the local cache by
 * transaction id; if found, it asks the platform to delete it, removes it from the cached wallet,
 * and reports a DELETED copy. If the cache has no such offer, no request is sent and the caller's
 * offer is wrapped so it reads as DELETED. Either result posts SUCCESS; FAILED comes from execute
 * only when the given offer is null.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.persistence.impl.OfferReader;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.DeleteOfferMessage;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferStatus;

import database.DatabaseHandler;
import sdk.core.LocationProvider;
import logging.AppLogger;
import parser.ResponseParser;
import sync.PlatformClientUtils;
import request.RequestParams;
import rest.RestClient;
import offers.DeliveredOffer;

public final class DeleteOfferCommand extends AbstractSyncCommand {
    public final PlatformClientUtils clientUtils;
    public final Offer offer;

    public DeleteOfferCommand(DatabaseHandler databaseHandler, PlatformClientUtils clientUtils, Offer offer) {
        super(databaseHandler, true, true);
        this.offer = offer;
        this.clientUtils = clientUtils;
    }

    @Override
    public final Object execute() {
        Offer deliveredOffer = null;

        if (offer != null) {
            CachingDatabaseHandler handler = (CachingDatabaseHandler) this.databaseHandler;
            OfferReader offerAccessor = new OfferReader(handler);
            // The lookup uses the caller's transaction id; the URL below uses the transaction id
            // stored on the cached delivery.
            OfferDeliveryResource delivery = offerAccessor.getOffer(offer.getTransactionId());
            if (delivery != null) {
                AppLogger.logger.info("Starting to delete offer with status:" + delivery.getStatus());

                PlatformClientUtils platformClientUtils = this.clientUtils;
                RestClient restClient = platformClientUtils.restClient;
                String transactionId = delivery.getTransactionId();
                StringBuilder sb = new StringBuilder();
                PodifiSdkConfiguration configuration = platformClientUtils.configuration;
                ConsumerResource consumer = this.consumer;
                // The {channelKey} and {offerKey} placeholders are filled with the channel key and
                // the delivery's transaction id, in that order. A parser built with null reads no
                // typed body, and the result is not used.
                restClient.invokeServer(StringHelpers.platformUrl(configuration, sb, "search/wallet/{channelKey}/offer/{offerKey}"), 4,
                        new RequestParams(consumer, configuration.getChannelKey(), null, configuration.getWhitelabelVersion(), ((LocationProvider) platformClientUtils.locationProvider).getLocation()),
                        new ResponseParser(null), configuration.getChannelKey(), transactionId);

                // The cache changes only after invokeServer has returned, so the local wallet is
                // touched only once the server call completes.
                handler.removeWalletItem(delivery);
                delivery.setStatus(OfferStatus.DELETED);
                // Wraps the delivery whose status was set to DELETED just above.
                deliveredOffer = new DeliveredOffer(delivery);
            } else {
                AppLogger.logger.info("Could not find offer with the provided transaction id for deletion", new Object[0]);
                // Reports DELETED without touching the cache or the server.
                deliveredOffer = new DeletedOfferWrapper(offer);
            }
        }

        // deliveredOffer is null only when no offer was given, so that is the one FAILED case
        // here.
        postMessage(new DeleteOfferMessage((deliveredOffer != null) ? DeleteOfferMessage.Type.SUCCESS : DeleteOfferMessage.Type.FAILED, deliveredOffer));

        return Boolean.valueOf((deliveredOffer != null) ? true : false);
    }

    @Override
    public final void onNoConnection() {
        // Carries the caller's offer unchanged, so its status is whatever it was before the
        // attempt.
        postMessage(new DeleteOfferMessage(DeleteOfferMessage.Type.FAILED_NO_CONNECTION, offer));
    }

    @Override
    public final void onFailure() {
        postMessage(new DeleteOfferMessage(DeleteOfferMessage.Type.FAILED, offer));
    }
}
