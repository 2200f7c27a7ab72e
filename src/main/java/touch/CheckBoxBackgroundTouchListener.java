package touch;

import android.view.MotionEvent;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;

/**
 * Set on the registration form's boxes, radio options and their rows: touching one closes the
 * keyboard of the text field being edited. The touch is not consumed, so the box still toggles.
 */
public final class CheckBoxBackgroundTouchListener implements View.OnTouchListener {
    public final RegistrationFragment fragment;
    public final int kind;

    public CheckBoxBackgroundTouchListener(RegistrationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            fragment.hideKeyboard();
        }
        return false;
    }
}
