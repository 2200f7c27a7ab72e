/*
 * Redeems a wallet item through one platform call and reports a RedemptionResultMessage. execute
 * posts the Redemption to the wallet redemption endpoint and parses a RedemptionResultResource. It
 * writes each returned WalletItem into the cached wallet, then posts SUCCESS with an adapter over
 * the result. Every message, success or failure, carries the original redemption so listeners can
 * tell which request it answers.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.RedemptionResultClientAdapter;
import com.vallera.podifi.android.lib.resource.core.RedemptionResultResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.RedemptionResultMessage;
import com.vallera.podifi.android.sdk.model.Redemption;
import com.vallera.podifi.android.sdk.model.WalletItem;

import database.DatabaseHandler;
import parser.ResponseParser;
import response.ResponseError;
import response.ResponseResult;
import sync.PlatformClientUtils;

/**
 * Redeems an offer or loyalty scheme of the consumer's wallet. The wallet items the platform
 * returns replace the cached ones.
 */
public final class RedeemCommand extends AbstractSyncCommand {
    public final PlatformClientUtils platformClientUtils;
    public final Redemption redemption;

    public RedeemCommand(DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils, Redemption redemption) {
        super(databaseHandler, true, true);
        this.platformClientUtils = platformClientUtils;
        this.redemption = redemption;
    }

    @Override
    public final Object execute() {
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "search/wallet/{channelKey}/redemption");
        // The redemption goes into params as the request's payload alongside the consumer; only
        // the channel key fills the URL.
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, redemption),
                new ResponseParser(RedemptionResultResource.class), configuration.getChannelKey());
        RedemptionResultResource resource = (RedemptionResultResource) result.body;
        // A null body posts FAILED and returns FALSE before any cache write.
        if (resource == null) {
            onFailure();
            return Boolean.FALSE;
        }
        CachingDatabaseHandler handler = (CachingDatabaseHandler) databaseHandler;
        // Entries that are not WalletItem instances are skipped rather than cast. For example, a
        // list of three offers and one other object makes three updates.
        for (Object item : resource.getWallet()) {
            if (item instanceof WalletItem) {
                handler.updateWalletItem((WalletItem) item);
            }
        }
        // Posting after the loop means the cache already holds the updated items when listeners
        // react.
        postMessage(new RedemptionResultMessage(RedemptionResultMessage.Type.SUCCESS, redemption, new RedemptionResultClientAdapter(resource)));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new RedemptionResultMessage(RedemptionResultMessage.Type.FAILED_NO_CONNECTION, redemption, null));
    }

    @Override
    public final void onFailure() {
        postMessage(new RedemptionResultMessage(RedemptionResultMessage.Type.FAILED, redemption, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new RedemptionResultMessage(RedemptionResultMessage.Type.FAILED, redemption, null));
    }
}
