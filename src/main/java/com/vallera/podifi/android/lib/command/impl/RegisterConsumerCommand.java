/*
 * Creates a consumer account from consumerResource and reports a RegisterConsumerMessage. execute
 * attaches a freshly filled DeviceResource to that resource and sends it to the channel's consumer
 * path through sendConsumer. It posts SUCCESS with the consumer that call returns. The callbacks
 * report FAILED_NO_CONNECTION, FAILED, or a type that failureType chooses from the error.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;

import com.vallera.podifi.android.lib.resource.core.AccessTokenResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.DeviceResource;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;

import database.DatabaseHandler;
import response.ResponseError;
import sync.PlatformClientUtils;

/**
 * Registers a new consumer with this device. The consumer the platform returns is stored as the
 * logged-in consumer.
 */
public final class RegisterConsumerCommand extends AbstractSyncCommand {
    public final Context context;
    public final ConsumerResource consumerResource;
    public final AccessTokenResource accessTokenResource;
    public final PlatformClientUtils platformClientUtils;

    public RegisterConsumerCommand(Context context, ConsumerResource consumerResource, AccessTokenResource accessTokenResource,
                                   PlatformClientUtils platformClientUtils, DatabaseHandler databaseHandler) {
        // Both flags are false because registration happens before there is a consumer to require
        // or load.
        super(databaseHandler, false, false);
        this.context = context;
        this.consumerResource = consumerResource;
        this.accessTokenResource = accessTokenResource;
        this.platformClientUtils = platformClientUtils;
    }

    @Override
    public final Object execute() {
        // consumerResource must be non-null here. A new DeviceResource is built every time, so any
        // device already set on the resource is replaced.
        consumerResource.setDevice(deviceInfo(new DeviceResource(), context));
        ConsumerResource consumer = sendConsumer(platformClientUtils, "core/channel/{channelKey}/consumer", 2, consumerResource);
        // A null result returns FALSE, and this method posts no message on that path.
        if (consumer == null) {
            return Boolean.FALSE;
        }
        postMessage(new RegisterConsumerMessage(RegisterConsumerMessage.Type.SUCCESS, consumer));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        postMessage(new RegisterConsumerMessage(RegisterConsumerMessage.Type.FAILED_NO_CONNECTION, null));
    }

    @Override
    public final void onFailure() {
        postMessage(new RegisterConsumerMessage(RegisterConsumerMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new RegisterConsumerMessage(
                failureType(RegisterConsumerMessage.Type.class, responseError, RegisterConsumerMessage.Type.FAILED), null));
    }
}
