package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.google.android.gms.internal.measurement.b3_2;
import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;

import database.DatabaseHandler;
import logging.AppLogger;
import mapping.JsonMapper;
import parser.ResponseParser;
import push.PushTokens;
import response.ResponseError;
import response.ResponseResult;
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
        super(databaseHandler, false, false);
        this.context = context;
        this.consumerResource = consumerResource;
        this.accessTokenResource = accessTokenResource;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public final Object execute() {
        DeviceResource device = new DeviceResource();
        JsonMapper.applyDeviceInfo(device, context);
        PushTokens.update(device);
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri;
        Object body;
        if (consumerResource != null) {
            consumerResource.setDevice(device);
            uri = b3_2.g(configuration, new StringBuilder(), "core/channel/{channelKey}/consumer/login");
            body = consumerResource;
        } else {
            accessTokenResource.setDevice(device);
            uri = b3_2.g(configuration, new StringBuilder(), "core/channel/{channelKey}/consumer/login/token");
            body = accessTokenResource;
        }
        AppLogger.logger.info("Using uri:%s", uri);
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(null, body),
                new ResponseParser(ConsumerResource.class), configuration.getChannelKey());
        ConsumerResource consumer = (ConsumerResource) result.body;
        if (consumer == null) {
            onFailure();
            return Boolean.FALSE;
        }
        databaseHandler.saveConsumer(consumer);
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
