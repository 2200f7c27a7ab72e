package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;

import database.DatabaseHandler;
import logging.AppLogger;

/**
 * Logs the consumer out on this device: the stored consumer and its wallet and invites are
 * removed, the logout is posted, then the given sync refreshes the channel's content without a
 * consumer, posting to the same listener.
 */
public final class LogoutConsumerCommand extends AbstractSyncCommand {
    public final SyncCommand syncCommand;

    public LogoutConsumerCommand(SyncCommand syncCommand, DatabaseHandler databaseHandler) {
        super(databaseHandler, false, false);
        this.syncCommand = syncCommand;
    }

    @Override
    public final Object execute() {
        CachingDatabaseHandler handler = (CachingDatabaseHandler) databaseHandler;
        boolean removed = handler.saveConsumer(null);
        handler.sqlStorage.delete("wallet");
        handler.sqlStorage.delete("invites");
        AppLogger.logger.info("Consumer logged out: " + removed);
        postMessage(new LogoutConsumerMessage(removed ? LogoutConsumerMessage.Type.SUCCESS : LogoutConsumerMessage.Type.FAILED));
        syncCommand.setListener(listener);
        syncCommand.run();
        return removed;
    }

    @Override
    public final void onFailure() {
        postMessage(new LogoutConsumerMessage(LogoutConsumerMessage.Type.FAILED));
    }
}
