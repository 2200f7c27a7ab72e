/*
 * Sends one promotion code for the consumer in a single platform call and reports SUCCESS as soon
 * as the call returns. No parser is passed, so no response body is read and nothing is cached
 * here. The failure callbacks post FAILED or FAILED_NO_CONNECTION, and onError passes FAILED to
 * postError without deriving a type from the error.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;

import java.util.Collections;

import database.DatabaseHandler;
import response.ResponseError;
import sync.PlatformClientUtils;

/**
 * Sends a promotion code for the logged-in consumer; what it unlocks arrives in the wallet on the
 * next sync.
 */
public final class PostPromotionCodeCommand extends AbstractSyncCommand {
    public final PlatformClientUtils platformClientUtils;
    public final String code;

    public PostPromotionCodeCommand(DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils, String code) {
        super(databaseHandler, true, true);
        this.platformClientUtils = platformClientUtils;
        this.code = code;
    }

    @Override
    public final Object execute() {
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "search/{channelKey}/promotioncode");
        // The code travels as the only extra parameter, in an immutable single-entry map, next to
        // the consumer that params also receives.
        platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, Collections.singletonMap("code", code)),
                null, configuration.getChannelKey());
        // Reaching this line is the only condition for SUCCESS, since there is no result to check.
        postMessage(new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.SUCCESS));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.FAILED_NO_CONNECTION));
    }

    @Override
    public final void onFailure() {
        postMessage(new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.FAILED));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new PromotionCodeResultMessage(PromotionCodeResultMessage.Type.FAILED));
    }
}
