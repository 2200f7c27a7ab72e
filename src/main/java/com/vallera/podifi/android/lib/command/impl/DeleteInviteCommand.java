/*
 * Removes an invite on the platform. It builds the invite URL from the channel key and the
 * invite's token and sends the request with no body parser. Once invokeServer returns it posts
 * SUCCESS with the original invite. The invite's name is used only for logging.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.DeleteInviteMessage;
import com.vallera.podifi.android.sdk.model.Invite;

import database.DatabaseHandler;
import sdk.core.LocationProvider;
import logging.AppLogger;
import sync.PlatformClientUtils;
import request.RequestParams;
import response.ResponseError;

public final class DeleteInviteCommand extends AbstractSyncCommand {
    public final PlatformClientUtils clientUtils;
    public final Invite invite;

    public DeleteInviteCommand(DatabaseHandler databaseHandler, PlatformClientUtils clientUtils, Invite invite) {
        super(databaseHandler, true, true);
        this.invite = invite;
        this.clientUtils = clientUtils;
    }

    @Override
    public final Object execute() {
        ConsumerResource consumer = this.consumer;
        PlatformClientUtils platformClientUtils = this.clientUtils;
        Invite invite = this.invite;

        Object[] args = new Object[]{invite.getName()};
        AppLogger.logger.info("Delete invite for user with name %s", args);
        StringBuilder sb = new StringBuilder();
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        // Two placeholders, filled in order from the trailing array: channel key, then invite
        // token, so the token, not the name, identifies the invite.
        String uri = StringHelpers.platformUrl(configuration, sb, "search/{channelKey}/invite/{inviteId}");
        AppLogger.logger.info("Using uri:%s", uri);
        RequestParams requestParams = new RequestParams(consumer, configuration.getChannelKey(), null, configuration.getWhitelabelVersion(), ((LocationProvider) platformClientUtils.locationProvider).getLocation());
        // A null parser means no reply body is read, and the result is discarded.
        platformClientUtils.restClient.invokeServer(uri, 4, requestParams, null, new Object[]{configuration.getChannelKey(), invite.getInviteToken()});
        postMessage(new DeleteInviteMessage(DeleteInviteMessage.Type.SUCCESS, invite));

        // Returns TRUE on every path that gets here; failures reach listeners only through the
        // hooks below.
        return Boolean.TRUE;
    }


    @Override
    public final void onFailure() {
        // Unlike onError, this FAILED message carries no invite, so listeners cannot tell which
        // invite it refers to.
        postMessage(new DeleteInviteMessage(DeleteInviteMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new DeleteInviteMessage(DeleteInviteMessage.Type.FAILED, invite));
    }
}
