package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.google.android.gms.internal.measurement.b3_2;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;

import database.DatabaseHandler;
import mapping.JsonMapper;
import parser.ResponseParser;
import push.PushTokens;
import response.ResponseError;
import response.ResponseResult;
import sync.PlatformClientUtils;

/**
 * Sends the logged-in consumer's changed details and stores what the platform returns.
 */
public final class UpdateConsumerCommand extends AbstractSyncCommand {
    public final Context context;
    public final ConsumerResource consumerResource;
    public final PlatformClientUtils platformClientUtils;

    public UpdateConsumerCommand(Context context, ConsumerResource consumerResource, PlatformClientUtils platformClientUtils,
                                 DatabaseHandler databaseHandler) {
        super(databaseHandler, true, true);
        this.context = context;
        this.consumerResource = consumerResource;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public final Object execute() {
        DeviceResource device = consumerResource.getDevice() != null ? consumerResource.getDevice() : new DeviceResource();
        JsonMapper.applyDeviceInfo(device, context);
        PushTokens.update(device);
        consumerResource.setDevice(device);
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = b3_2.g(configuration, new StringBuilder(), "core/channel/{channelKey}/consumer");
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 3, platformClientUtils.params(consumer, consumerResource),
                new ResponseParser(ConsumerResource.class), configuration.getChannelKey());
        ConsumerResource updated = (ConsumerResource) result.body;
        if (updated == null) {
            onFailure();
            return Boolean.FALSE;
        }
        databaseHandler.saveConsumer(updated);
        postMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.SUCCESS, updated));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public final void onFailure() {
        postMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED, null));
    }
}
