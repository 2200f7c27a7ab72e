package com.vallera.podifi.android.lib.command.impl;

import com.google.android.gms.internal.measurement.b3_2;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;

import database.DatabaseHandler;
import parser.ResponseParser;
import response.ResponseError;
import response.ResponseResult;
import sync.PlatformClientUtils;

/**
 * Uploads the logged-in consumer's image (PNG bytes, sent base64 in JSON) and stores the consumer
 * with its new image URL.
 */
public final class UploadImageCommand extends AbstractSyncCommand {
    public final PlatformClientUtils platformClientUtils;
    public final byte[] imageData;

    public UploadImageCommand(DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils, byte[] imageData) {
        super(databaseHandler, true, true);
        this.platformClientUtils = platformClientUtils;
        this.imageData = imageData;
    }

    @Override
    public final Object execute() {
        PodifiSdkConfiguration configuration = platformClientUtils.configuration;
        String uri = b3_2.g(configuration, new StringBuilder(), "core/channel/{channelKey}/consumer/image");
        ResponseResult result = platformClientUtils.restClient.invokeServer(uri, 2, platformClientUtils.params(consumer, imageData),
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
    public final void onFailure() {
        postMessage(new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new UpdateConsumerMessage(UpdateConsumerMessage.Type.FAILED, null));
    }
}
