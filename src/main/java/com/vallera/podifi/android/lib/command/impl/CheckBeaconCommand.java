/*
 * Sends a seen beacon to the channel's ibeacon check path and posts one CheckBeaconMessage. On
 * success it carries the platform's BeaconResource; on any failure it carries the seen beacon,
 * with type FAILED or a FAILED_ type named by the error code. The base run() loads the stored
 * consumer before execute and routes exceptions to onError or onFailure.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.BeaconResource;
import com.vallera.podifi.android.lib.resource.core.BeaconResourceWrapper;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.CheckBeaconMessage;
import com.vallera.podifi.android.sdk.model.Beacon;

import database.DatabaseHandler;
import parser.ResponseParser;
import response.ResponseError;
import response.ResponseResult;
import sync.PlatformClientUtils;

/**
 * Asks the platform whether a seen beacon belongs to the channel and posts what it knows of it.
 */
public final class CheckBeaconCommand extends AbstractSyncCommand {
    public final Context context;
    public final PlatformClientUtils platformClientUtils;
    public final Beacon beacon;

    public CheckBeaconCommand(Context context, DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils, Beacon beacon) {
        // No consumer is required, but the stored one is loaded so that the request parameters
        // include it when someone is logged in.
        super(databaseHandler, false, true);
        this.context = context;
        this.platformClientUtils = platformClientUtils;
        this.beacon = beacon;
    }

    @Override
    public final Object execute() {
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), "core/channel/{channelKey}/ibeacon/check");
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, beacon),
                new ResponseParser(BeaconResourceWrapper.class), configuration.getChannelKey());
        BeaconResourceWrapper wrapper = (BeaconResourceWrapper) result.body;
        BeaconResource resource = wrapper != null ? wrapper.getBeacon() : null;
        // A missing body and a wrapper without a beacon both end in onFailure, so the listener
        // gets FAILED with the beacon it sent.
        if (resource == null) {
            onFailure();
            return Boolean.FALSE;
        }
        postMessage(new CheckBeaconMessage(CheckBeaconMessage.Type.SUCCESS, resource));
        return Boolean.TRUE;
    }

    @Override
    public final void onFailure() {
        postMessage(new CheckBeaconMessage(CheckBeaconMessage.Type.FAILED, beacon));
    }

    @Override
    public final void onError(ResponseError responseError) {
        // Error code c gives type FAILED_c when that constant exists, else plain FAILED; postError
        // also copies the server's error text onto the message.
        postError(responseError, new CheckBeaconMessage(
                failureType(CheckBeaconMessage.Type.class, responseError, CheckBeaconMessage.Type.FAILED), beacon));
    }
}
