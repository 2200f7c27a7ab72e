package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.sdk.message.HandlePushMessage;
import com.vallera.podifi.android.sdk.model.PushMessage;

import database.DatabaseHandler;
import logging.AppLogger;

/**
 * Takes a push message for the SDK. A push carries no content of its own here: it is logged and
 * posted, and the listener then syncs.
 */
public final class HandlePushCommand extends AbstractSyncCommand {
    public final PushMessage pushMessage;

    public HandlePushCommand(DatabaseHandler databaseHandler, PushMessage pushMessage) {
        super(databaseHandler, false, true);
        this.pushMessage = pushMessage;
    }

    @Override
    public final Object execute() {
        if (pushMessage == null) {
            onFailure();
            return Boolean.FALSE;
        }
        AppLogger.logger.info("Handling push, action: " + pushMessage.getAction() + " resource: " + pushMessage.getResource());
        postMessage(new HandlePushMessage(HandlePushMessage.Type.SUCCESS, pushMessage));
        return Boolean.TRUE;
    }

    @Override
    public final void onFailure() {
        postMessage(new HandlePushMessage(HandlePushMessage.Type.FAILED, pushMessage));
    }
}
