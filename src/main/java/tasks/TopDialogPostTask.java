package tasks;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DialogManager;

/**
 * TopDialogPostTask
 *
 * Shows a dialog of the top dialog style through the DialogManager, once posted on the current
 * view: it has no identifier and no title, and can be cancelled.
 */
public final class TopDialogPostTask implements Runnable {
    public final DialogManager manager;
    public final ActionCallback callback;
    public final String message;
    public final String leftButtonText;
    public final String rightButtonText;
    public final int kind;

    public TopDialogPostTask(DialogManager manager, ActionCallback callback, String message,
                             String leftButtonText, String rightButtonText, int kind) {
        this.manager = manager;
        this.callback = callback;
        this.message = message;
        this.leftButtonText = leftButtonText;
        this.rightButtonText = rightButtonText;
        this.kind = kind;
    }

    @Override
    public void run() {
        manager.showDialog(callback, null, message, leftButtonText, rightButtonText, true, "");
    }
}
