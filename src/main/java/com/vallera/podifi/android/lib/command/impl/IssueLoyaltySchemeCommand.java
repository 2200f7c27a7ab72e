/*
 * Opts the consumer into one loyalty scheme through a single platform call and reports the outcome
 * as an IssueLoyaltySchemeMessage. execute builds the wallet URL and asks the platform for a
 * LoyaltySchemeBalanceResource. It writes that balance into the cached wallet, then copies it onto
 * the returned scheme before posting SUCCESS. The failure callbacks report the scheme that was
 * requested, not one from the platform.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeBalanceResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.IssueLoyaltySchemeMessage;

import database.DatabaseHandler;
import parser.ResponseParser;
import response.ResponseError;
import response.ResponseResult;
import sdk.core.LocationProvider;
import sync.PlatformClientUtils;

/**
 * Issues (opts the consumer into) a loyalty scheme. The balance the platform returns is added to
 * the cached wallet and the scheme is posted with it.
 */
public final class IssueLoyaltySchemeCommand extends AbstractSyncCommand {
    public final PlatformClientUtils platformClientUtils;
    public final LoyaltySchemeResource loyaltyScheme;
    public final LocationProvider locationProvider;

    public IssueLoyaltySchemeCommand(PlatformClientUtils platformClientUtils, DatabaseHandler databaseHandler,
                                     LoyaltySchemeResource loyaltyScheme, LocationProvider locationProvider) {
        // Both flags are true. They are the values that LoadConsumerCommand's constructor names
        // requiresConsumer and loadsConsumer, so the superclass provides the logged-in consumer
        // used in the request params.
        super(databaseHandler, true, true);
        this.platformClientUtils = platformClientUtils;
        this.loyaltyScheme = loyaltyScheme;
        this.locationProvider = locationProvider;
    }

    @Override
    public final Object execute() {
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "search/wallet/{channelKey}/loyaltyscheme/{loyaltySchemeKey}");
        // The channel key and the scheme key follow the parser in the same order as the
        // placeholders in the template above.
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, null),
                new ResponseParser(LoyaltySchemeBalanceResource.class), configuration.getChannelKey(), loyaltyScheme.getLoyaltySchemeKey());
        LoyaltySchemeBalanceResource balance = (LoyaltySchemeBalanceResource) result.body;
        // A missing body, or a body without its scheme, ends here with FALSE after FAILED is
        // posted. Nothing is written to the cache in that case.
        if (balance == null || balance.getLoyaltyScheme() == null) {
            onFailure();
            return Boolean.FALSE;
        }
        ((CachingDatabaseHandler) databaseHandler).updateWalletItem(balance);
        LoyaltySchemeResource scheme = balance.getLoyaltyScheme();
        // The points are copied onto the scheme the platform returned, not onto the requested
        // loyaltyScheme, so the message carries the platform's version.
        scheme.setLoyaltyPoints(balance);
        postMessage(new IssueLoyaltySchemeMessage(IssueLoyaltySchemeMessage.Type.SUCCESS, scheme));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new IssueLoyaltySchemeMessage(IssueLoyaltySchemeMessage.Type.FAILED_NO_CONNECTION, loyaltyScheme));
    }

    @Override
    public final void onFailure() {
        postMessage(new IssueLoyaltySchemeMessage(IssueLoyaltySchemeMessage.Type.FAILED, loyaltyScheme));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new IssueLoyaltySchemeMessage(
                failureType(IssueLoyaltySchemeMessage.Type.class, responseError, IssueLoyaltySchemeMessage.Type.FAILED), loyaltyScheme));
    }
}
