/*
 * Reports the consumer the superclass loaded and also returns it from execute. SUCCESS is chosen
 * exactly when that consumer is non-null; otherwise FAILED is posted with a null consumer.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.sdk.message.LoadConsumerMessage;

import database.DatabaseHandler;

/**
 * Posts the stored consumer, or FAILED when none is logged in.
 */
public final class LoadConsumerCommand extends AbstractSyncCommand {
    public LoadConsumerCommand(DatabaseHandler databaseHandler, boolean requiresConsumer, boolean loadsConsumer) {
        // Both flags are passed straight through, so the caller decides whether a consumer is
        // required and loaded.
        super(databaseHandler, requiresConsumer, loadsConsumer);
    }

    @Override
    public final Object execute() {
        postMessage(new LoadConsumerMessage(consumer != null ? LoadConsumerMessage.Type.SUCCESS : LoadConsumerMessage.Type.FAILED, consumer));
        return consumer;
    }

    @Override
    public final void onFailure() {
        postMessage(new LoadConsumerMessage(LoadConsumerMessage.Type.FAILED, null));
    }
}
