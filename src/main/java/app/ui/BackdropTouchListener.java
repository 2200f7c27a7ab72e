package app.ui;

import android.view.MotionEvent;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.DialogButtonClickListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.MessageDialogFragment;

/**
 * Touches on a dialog's backdrop. Kind 1: a message dialog that may be cancelled is cancelled when
 * the finger is lifted on its backdrop, the same way as its right (cancel) button.
 */
public final class BackdropTouchListener implements View.OnTouchListener {
    public final Object target;
    public final int kind;

    public BackdropTouchListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.kind) {
            case 1: {
                MessageDialogFragment dialog = (MessageDialogFragment) this.target;
                // Touches never pass through the backdrop to the screen below.
                if (event.getAction() == MotionEvent.ACTION_UP && dialog.container != null) {
                    view.performClick();
                    MessageDialogFragment.animateContainer(dialog, new MultiAnimatorListener(new DialogButtonClickListener(dialog, 2), 11));
                }
                return true;
            }
            default:
                return false;
        }
    }
}
