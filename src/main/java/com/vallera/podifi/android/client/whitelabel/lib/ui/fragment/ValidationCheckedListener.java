package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * A required choice of the registration form: kind 0 the unspecified gender option, 1 the privacy
 * box, 2 the terms box. Each change checks the form again, silently, and enables its submit button
 * only when it passes; the two boxes also take the hint colour of their new state.
 */
public final class ValidationCheckedListener implements CompoundButton.OnCheckedChangeListener {
    public final RegistrationFragment fragment;
    public final int kind;

    public ValidationCheckedListener(RegistrationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (kind != 0 && button instanceof CheckBox) {
            fragment.setCheckBoxHintColor((CheckBox) button);
        }
        if (fragment.continueButton != null) {
            fragment.continueButton.setEnabled(fragment.validateForm(false));
        }
    }
}
