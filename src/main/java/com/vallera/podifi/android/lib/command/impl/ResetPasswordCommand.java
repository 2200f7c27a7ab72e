/*
 * Runs one step of a password reset against the platform and reports a PasswordChangeMessage. The
 * constructor sets no request data, so apiClient, mode and username must be assigned before
 * execute; the second step also needs password and token. SUCCESS is posted once the call returns,
 * since no parser is given and no body is read.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.PasswordChangeMessage;

import java.util.HashMap;

import database.DatabaseHandler;
import response.ResponseError;
import sync.PlatformClientUtils;

/**
 * Password reset. Mode 1 asks the platform to send the consumer a reset token; mode 2 sets the
 * new password with that token.
 */
public final class ResetPasswordCommand extends AbstractSyncCommand {
    public PlatformClientUtils apiClient;
    public int mode;
    public String username;
    public String password;
    public String token;

    public ResetPasswordCommand(DatabaseHandler databaseHandler, boolean requiresConsumer, boolean loadsConsumer) {
        super(databaseHandler, requiresConsumer, loadsConsumer);
    }

    @Override
    public final Object execute() {
        // username is sent in both modes.
        HashMap<String, String> query = new HashMap<>();
        query.put("username", username);
        String path;
        // Any mode other than 1, not only 2, takes the complete path and adds password and token.
        if (mode == 1) {
            path = "core/channel/{channelKey}/consumer/password/reset";
        } else {
            path = "core/channel/{channelKey}/consumer/password/complete";
            query.put("password", password);
            query.put("token", token);
        }
        PodifiSdkConfiguration configuration = apiClient.configuration;
        String uri = StringHelpers.platformUrl(configuration, new StringBuilder(), path);
        // params gets a null consumer, so this request is built without a logged-in consumer.
        apiClient.restClient.invokeServer(uri, 2, apiClient.params(null, query), null, configuration.getChannelKey());
        postMessage(new PasswordChangeMessage(PasswordChangeMessage.Type.SUCCESS));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new PasswordChangeMessage(PasswordChangeMessage.Type.FAILED_NO_CONNECTION));
    }

    @Override
    public final void onFailure() {
        postMessage(new PasswordChangeMessage(PasswordChangeMessage.Type.FAILED));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new PasswordChangeMessage(PasswordChangeMessage.Type.FAILED));
    }
}
