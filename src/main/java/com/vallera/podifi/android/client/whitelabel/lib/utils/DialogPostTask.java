package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * DialogPostTask
 *
 * Shows a dialog of the lower dialog style (kind 0) or of an unknown style (kind 1) through the
 * DialogManager, once posted on the current view. Both kinds show the same dialog.
 */
public final class DialogPostTask implements Runnable {
    public final DialogManager manager;
    public final ActionCallback callback;
    public final String identifier;
    public final String message;
    public final String leftButtonText;
    public final String rightButtonText;
    public final boolean isCancellable;
    public final String title;
    public final int kind;

    public DialogPostTask(DialogManager manager, ActionCallback callback, String identifier,
                          String message, String leftButtonText, String rightButtonText,
                          boolean isCancellable, String title, int kind) {
        this.manager = manager;
        this.callback = callback;
        this.identifier = identifier;
        this.message = message;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.isCancellable = isCancellable;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.showDialog(callback, identifier, message, leftButtonText, rightButtonText,
                isCancellable, title);
    }
}
