package runnables;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;

/**
 * Runs once a view has been laid out. Kind 4: a message dialog takes its height as screenHeight,
 * and, when no outer container height was passed, the container's laid-out y as baseY, so that
 * animateContainer slides the container a quarter of that height down from where it stands.
 */
public final class LayoutRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public LayoutRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 4: {
                MessageDialogFragment dialog = (MessageDialogFragment) this.target;
                View root = dialog.getView();
                // The view may be gone again by the time this runs.
                if (root == null || dialog.container == null) {
                    return;
                }
                dialog.screenHeight = root.getHeight();
                if (dialog.baseY == 0) {
                    dialog.baseY = (int) dialog.container.getY();
                }
                return;
            }
            default:
                return;
        }
    }
}
