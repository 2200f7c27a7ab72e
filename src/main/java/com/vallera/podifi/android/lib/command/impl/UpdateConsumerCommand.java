/*
 * Sends the logged-in consumer's edited resource to the channel's consumer path through
 * sendConsumer and posts SUCCESS with the consumer that comes back. A consumer is required and
 * loaded first. A null result returns FALSE. The callbacks post FAILED_NO_CONNECTION or FAILED
 * with a null consumer.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;

import database.DatabaseHandler;
import response.ResponseError;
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
        // Both flags are true: an update needs the logged-in consumer to be loaded first.
        super(databaseHandler, true, true);
        this.context = context;
        this.consumerResource = consumerResource;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public final Object execute() {
        // An existing device on the resource is reused and refilled, so its other fields are kept;
        // only a missing device is replaced by a new DeviceResource.
        consumerResource.setDevice(deviceInfo(consumerResource.getDevice() != null ? consumerResource.getDevice() : new DeviceResource(), context));
        // This is the same path as registration, but with 3 where RegisterConsumerCommand passes
        // 2.
        ConsumerResource updated = sendConsumer(platformClientUtils, "core/channel/{channelKey}/consumer", 3, consumerResource);
        if (updated == null) {
            return Boolean.FALSE;
        }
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
