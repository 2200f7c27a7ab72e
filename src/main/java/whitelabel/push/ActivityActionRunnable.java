/*
 * Runnable that applies a push payload to the main activity, with kind choosing which action runs.
 */
package whitelabel.push;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

public final class ActivityActionRunnable implements Runnable {
    public final int kind;
    public final WhiteLabelMainActivity receiver;
    public final PushHolder payload;

    public ActivityActionRunnable(WhiteLabelMainActivity whiteLabelMainActivity, PushHolder pushHolder, int kind) {
        this.kind = kind;
        this.receiver = whiteLabelMainActivity;
        this.payload = pushHolder;
    }

    @Override // java.lang.Runnable
    public final void run() {
        WhiteLabelMainActivity whiteLabelMainActivity = this.receiver;
        PushHolder pushHolder = this.payload;
        // Kind 0 hands the payload to handlePushHolder; every other value takes the default path,
        // so 0 is the only special value.
        switch (this.kind) {
            case 0:
                whiteLabelMainActivity.handlePushHolder(pushHolder);
                break;
            default:
                String tag = WhiteLabelMainActivity.class.getSimpleName();
                whiteLabelMainActivity.getClass();
                // The open is tracked here only when no dialog is required, but the payload is
                // forwarded to the screen either way.
                if (!pushHolder.requireDialog) {
                    whiteLabelMainActivity.trackPushOpened(pushHolder);
                }
                whiteLabelMainActivity.screenForwarder.forward(pushHolder);
                break;
        }
    }
}
