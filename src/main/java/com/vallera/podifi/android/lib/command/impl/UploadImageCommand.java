/*
 * Sends the raw image bytes through sendConsumer to the consumer image path and posts the returned
 * consumer. Results are reported as UpdateConsumerMessage, the same type used for consumer edits,
 * so listeners for updates also receive uploads. There is no onNoConnection override here, so the
 * superclass decides what happens offline.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;

import database.DatabaseHandler;
import response.ResponseError;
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
        // imageData is passed as it is. A null result returns FALSE, and this method posts no
        // message on that path.
        ConsumerResource updated = sendConsumer(platformClientUtils, "core/channel/{channelKey}/consumer/image", 2, imageData);
        if (updated == null) {
            return Boolean.FALSE;
        }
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
