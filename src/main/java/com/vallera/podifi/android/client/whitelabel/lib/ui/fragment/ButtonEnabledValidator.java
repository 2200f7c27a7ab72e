/*
 * Decides whether a button is enabled from the state of a fragment's form, picking the check by
 * validationType. ButtonTextWatcher holds the button as view and consults isValid, and the
 * constructor runs the check once with a null sequence so the button starts in the right state.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.Button;

import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ButtonTextWatcher;

public final class ButtonEnabledValidator extends ButtonTextWatcher {
    // 0: password reset field, 1: the watched text, 2: search field, otherwise the registration form
    public final int validationType;

    public final BaseFragment fragment;

    public ButtonEnabledValidator(BaseFragment fragment, Button button, int validationType) {
        super(button);
        this.validationType = validationType;
        this.fragment = fragment;
        // The super constructor's first check ran before these fields were set: check again.
        this.view.setEnabled(isValid(null));
    }

    @Override
    public final boolean isValid(CharSequence sequence) {
        int validationType = this.validationType;
        BaseFragment fragment = this.fragment;
        // A null fragment disables the button whatever the validation type.
        if (fragment == null) {
            return false;
        }
        switch (validationType) {
            case 0:
                // Each type casts the fragment to the class that type expects, so pairing a type
                // with the wrong fragment throws ClassCastException on the first check.
                return !AppUtils.isEditTextBlank(((PasswordResetFragment) fragment).getEmailEditText());
            case 1:
                // Only this type looks at the text passed in rather than at a field of the
                // fragment; from the constructor that text is null.
                return !AppUtils.isSequenceBlank(sequence);
            case 2:
                return !AppUtils.isEditTextBlank(((SearchFragment) fragment).getSearchField());
            default: {
                boolean isRestoringState = RegistrationFragment.restoreState;
                // The registration form decides validity as a whole through validateForm(false).
                return ((RegistrationFragment) fragment).validateForm(false);
            }
        }
    }
}
