/*
 * Sends a deletion request for the current consumer to the platform's core/rtbf/request endpoint
 * and posts the parsed DeleteConsumerResultResource as SUCCESS. The URL has no placeholders, so
 * invokeServer gets an empty argument array, and the request carries no query parameters. The
 * three failure hooks post FAILED_NO_CONNECTION, FAILED, or an error wrapped around FAILED, none
 * with a result.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeleteConsumerResultResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.DeleteConsumerMessage;

import database.DatabaseHandler;
import kotlin.Unit;
import sdk.core.LocationProvider;
import parser.ResponseParser;
import sync.PlatformClientUtils;
import request.RequestParams;
import response.ResponseError;
import response.ResponseResult;

public final class DeleteConsumerCommand extends AbstractSyncCommand {
    public final PlatformClientUtils platformClientUtils;

    public DeleteConsumerCommand(DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils) {
        super(databaseHandler, true, true);
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public final Object execute() {
        ConsumerResource consumer = this.consumer;
        StringBuilder sb = new StringBuilder();
        PlatformClientUtils clientUtils = this.platformClientUtils;
        PodifiSdkConfiguration configuration = clientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, sb, "core/rtbf/request");
        // Current location is attached to the request alongside consumer, channel key and
        // whitelabel version.
        Location location = ((LocationProvider) clientUtils.locationProvider).getLocation();
        RequestParams requestParams = new RequestParams(consumer, configuration.getChannelKey(), null, configuration.getWhitelabelVersion(), location);
        ResponseResult responseResult = clientUtils.restClient.invokeServer(uri, 2, requestParams, new ResponseParser(DeleteConsumerResultResource.class), new Object[0]);
        // SUCCESS is posted whenever invokeServer returns, without checking the status or the
        // body.
        postMessage(new DeleteConsumerMessage(DeleteConsumerMessage.Type.SUCCESS, (DeleteConsumerResultResource) responseResult.body));
        // The return value carries no outcome, so the posted message is the only signal of the
        // result.
        return Unit.INSTANCE;
    }

    @Override
    public final void onNoConnection() {
        // Kept apart from FAILED so listeners can tell a missing connection from other failures.
        postMessage(new DeleteConsumerMessage(DeleteConsumerMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public final void onFailure() {
        postMessage(new DeleteConsumerMessage(DeleteConsumerMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new DeleteConsumerMessage(DeleteConsumerMessage.Type.FAILED, null));
    }
}
