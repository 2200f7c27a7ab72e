package observers;

import app.handler.FormChangeHandler;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.RegistrationFragment;

/**
 * Told by a form field (date picker, photo, opt-in, additional text) of each change; the
 * registration form then checks its fields again, silently, and enables its submit button only
 * when they pass.
 */
public final class FieldChangeListener implements FormChangeHandler {
    public final RegistrationFragment fragment;
    public final int kind;

    public FieldChangeListener(RegistrationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onFieldChanged() {
        if (fragment.continueButton != null) {
            fragment.continueButton.setEnabled(fragment.validateForm(false));
        }
    }
}
