package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * StandardDialogPostTask
 *
 * Shows a dialog of the standard dialog style through the DialogManager, once posted on the
 * current view: it can be cancelled and has no title.
 */
public final class StandardDialogPostTask implements Runnable {
    public final DialogManager manager;
    public final ActionCallback callback;
    public final String identifier;
    public final String message;
    public final String leftButtonText;
    public final String rightButtonText;

    public StandardDialogPostTask(DialogManager manager, ActionCallback callback, String identifier,
                                  String message, String leftButtonText, String rightButtonText) {
        this.manager = manager;
        this.callback = callback;
        this.identifier = identifier;
        this.message = message;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
    }

    @Override
    public void run() {
        manager.showDialog(callback, identifier, message, leftButtonText, rightButtonText, true, "");
    }
}
