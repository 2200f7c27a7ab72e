/*
 * Logs in with one of two request bodies and reports the outcome as a LoginConsumerMessage.
 * execute fills a fresh DeviceResource from the Context and attaches it to the body it chooses. It
 * then sends that body through the superclass's sendConsumer to either the password login path or
 * the token login path. A non-null consumer from that call is posted as SUCCESS.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;

import database.DatabaseHandler;
import response.ResponseError;
import sync.PlatformClientUtils;

/**
 * Logs a consumer in, either with username and password or with an access token of an outside
 * sign-in (FACEBOOK, GOOGLE, AZURE), sending this device along. The consumer the platform returns
 * is stored as the logged-in consumer.
 */
public final class LoginConsumerCommand extends AbstractSyncCommand {
    public final Context context;
    public final ConsumerResource consumerResource;
    public final AccessTokenResource accessTokenResource;
    public final PlatformClientUtils platformClientUtils;

    public LoginConsumerCommand(Context context, ConsumerResource consumerResource, AccessTokenResource accessTokenResource,
                                PlatformClientUtils platformClientUtils, DatabaseHandler databaseHandler) {
        // Both flags are false: no consumer is required or loaded beforehand, since none is logged
        // in yet.
        super(databaseHandler, false, false);
        this.context = context;
        this.consumerResource = consumerResource;
        this.accessTokenResource = accessTokenResource;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public final Object execute() {
        DeviceResource device = deviceInfo(new DeviceResource(), context);
        ConsumerResource consumer;
        // A non-null consumerResource takes precedence. Only when it is null is
        // accessTokenResource used, and it must then be non-null or setDevice throws a
        // NullPointerException.
        if (consumerResource != null) {
            consumerResource.setDevice(device);
            consumer = sendConsumer(platformClientUtils, "core/channel/{channelKey}/consumer/login", 2, consumerResource);
        } else {
            accessTokenResource.setDevice(device);
            consumer = sendConsumer(platformClientUtils, "core/channel/{channelKey}/consumer/login/token", 2, accessTokenResource);
        }
        // A null consumer ends the command with FALSE, and this method posts no message itself on
        // that path.
        if (consumer == null) {
            return Boolean.FALSE;
        }
        postMessage(new LoginConsumerMessage(LoginConsumerMessage.Type.SUCCESS, consumer));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new LoginConsumerMessage(LoginConsumerMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public final void onFailure() {
        postMessage(new LoginConsumerMessage(LoginConsumerMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new LoginConsumerMessage(
                failureType(LoginConsumerMessage.Type.class, responseError, LoginConsumerMessage.Type.FAILED), null));
    }
}
