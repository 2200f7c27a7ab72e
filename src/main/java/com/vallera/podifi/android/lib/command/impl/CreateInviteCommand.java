/*
 * Asks the platform to create an invite for a named user. It builds the channel's invite URL and
 * sends the name as the only query parameter, together with the consumer, channel key, whitelabel
 * version and current location. The reply is parsed as an InviteResource: a non-null body posts
 * SUCCESS with the invite, a null body goes through onFailure, and onError turns a ResponseError
 * into a FAILED message.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.InviteResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.CreateInviteMessage;

import java.util.Collections;
import java.util.Map;

import database.DatabaseHandler;
import sdk.core.LocationProvider;
import logging.AppLogger;
import parser.ResponseParser;
import sync.PlatformClientUtils;
import request.RequestParams;
import response.ResponseError;
import response.ResponseResult;

public final class CreateInviteCommand extends AbstractSyncCommand {
    public final PlatformClientUtils clientUtils;
    public final String userName;

    public CreateInviteCommand(DatabaseHandler databaseHandler, PlatformClientUtils clientUtils, String userName) {
        super(databaseHandler, true, true);
        this.clientUtils = clientUtils;
        this.userName = userName;
    }

    @Override
    public final Object execute() {
        boolean ret = false;
        ConsumerResource consumer = this.consumer;
        PlatformClientUtils platformClientUtils = this.clientUtils;
        String userName = this.userName;

        Object[] args = new Object[]{userName};
        AppLogger.logger.info("Invite creation for user with name %s", args);
        StringBuilder sb = new StringBuilder();
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        // The template keeps the {channelKey} placeholder; the channel key is supplied as the
        // trailing argument to invokeServer, matching that one placeholder.
        String uri = StringHelpers.platformUrl(configuration, sb, "search/{channelKey}/invite");
        AppLogger.logger.info("Using uri:%s", uri);
        // An immutable one-entry map, so the request carries exactly one query parameter, the
        // name.
        Map<String, String> query = Collections.singletonMap("name", userName);
        RequestParams requestParams = new RequestParams(consumer, configuration.getChannelKey(), query, configuration.getWhitelabelVersion(), ((LocationProvider) platformClientUtils.locationProvider).getLocation());
        ResponseResult rr = platformClientUtils.restClient.invokeServer(uri, 2, requestParams, new ResponseParser(InviteResource.class), new Object[]{configuration.getChannelKey()});
        InviteResource result = (InviteResource) rr.body;
        // Only the parsed body decides the outcome; the HTTP status is not checked here.
        if (result != null) {
            postMessage(new CreateInviteMessage(CreateInviteMessage.Type.SUCCESS, userName, result));
        } else {
            onFailure();
        }

        // True exactly when a body was parsed, the same test that chose between SUCCESS and
        // onFailure above.
        ret = result != null ? true : false;
        return ret;
    }

    @Override
    public final void onFailure() {
        // Failed messages carry the requested name but no invite.
        postMessage(new CreateInviteMessage(CreateInviteMessage.Type.FAILED, userName, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new CreateInviteMessage(CreateInviteMessage.Type.FAILED, userName, null));
    }
}
