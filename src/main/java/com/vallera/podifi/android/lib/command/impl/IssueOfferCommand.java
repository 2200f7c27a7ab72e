/*
 * Puts one offer, named by its key, into the consumer's wallet and reports an IssueOfferMessage.
 * execute logs the key, calls the wallet offer endpoint and parses an OfferDeliveryResource. When
 * a body arrives, it runs the injected sync on the same thread and only then posts SUCCESS with
 * the delivery wrapped as a DeliveredOffer. Each failure callback posts its message with a null
 * offer.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.incentifi.OfferDeliveryResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.IssueOfferMessage;

import database.DatabaseHandler;
import logging.AppLogger;
import parser.ResponseParser;
import response.ResponseError;
import response.ResponseResult;
import sdk.core.LocationProvider;
import sync.PlatformClientUtils;
import offers.DeliveredOffer;

/**
 * Issues an offer into the logged-in consumer's wallet. The offer sync then refreshes the cached
 * wallet before the delivered offer is posted.
 */
public final class IssueOfferCommand extends AbstractSyncCommand {
    public final LocationProvider locationProvider;
    public final String offerKey;
    public final PlatformClientUtils platformClientUtils;
    public final SyncCommand syncCommand;

    public IssueOfferCommand(LocationProvider locationProvider, String offerKey, PlatformClientUtils platformClientUtils,
                             DatabaseHandler databaseHandler, SyncCommand syncCommand) {
        // Both flags are true, so a logged-in consumer is required and loaded before execute
        // builds its params.
        super(databaseHandler, true, true);
        this.locationProvider = locationProvider;
        this.offerKey = offerKey;
        this.platformClientUtils = platformClientUtils;
        this.syncCommand = syncCommand;
    }

    @Override
    public final Object execute() {
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "search/wallet/{channelKey}/offer/{offerKey}");
        AppLogger.logger.info("Issuing offer %s", offerKey);
        // The trailing arguments are the channel key and the offer key, matching the template's
        // two placeholders in order.
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, null),
                new ResponseParser(OfferDeliveryResource.class), configuration.getChannelKey(), offerKey);
        OfferDeliveryResource delivery = (OfferDeliveryResource) result.body;
        // A null body posts FAILED through onFailure and skips the sync, so the cache is left as
        // it was.
        if (delivery == null) {
            onFailure();
            return Boolean.FALSE;
        }
        // run() finishes before the SUCCESS post, so the refreshed wallet is in place when
        // listeners hear of the new offer.
        syncCommand.run();
        postMessage(new IssueOfferMessage(IssueOfferMessage.Type.SUCCESS, new DeliveredOffer(delivery)));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        // Listeners get a null offer here and in the other two failure callbacks, so the message
        // alone does not name the key that failed.
        postMessage(new IssueOfferMessage(IssueOfferMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public final void onFailure() {
        postMessage(new IssueOfferMessage(IssueOfferMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new IssueOfferMessage(
                failureType(IssueOfferMessage.Type.class, responseError, IssueOfferMessage.Type.FAILED), null));
    }
}
