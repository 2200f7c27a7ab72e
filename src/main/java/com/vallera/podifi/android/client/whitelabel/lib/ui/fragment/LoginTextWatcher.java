/*
 * Supplies the validity check for a ButtonTextWatcher bound to a login button by deferring to
 * LoginFragment.canSubmitLogin. The constructor used fixes the mode: the single-button one sets 0,
 * the MultiTextWatcher one sets 1.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.Button;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ButtonTextWatcher;

import app.ui.MultiTextWatcher;

public final class LoginTextWatcher extends ButtonTextWatcher {
    public final int mode;
    public final LoginFragment loginFragment;

    public LoginTextWatcher(LoginFragment loginFragment, Button button) {
        super(button);
        this.mode = 0;
        this.loginFragment = loginFragment;
    }

    public LoginTextWatcher(LoginFragment loginFragment, MultiTextWatcher multiTextWatcher, Button button) {
        super(multiTextWatcher, button);
        this.mode = 1;
        this.loginFragment = loginFragment;
    }

    @Override
    public final boolean isValid(CharSequence charSequence) {
        int i = this.mode;
        LoginFragment loginFragment = this.loginFragment;
        switch (i) {
            case 0:
                // Mode 0 also rejects a null sequence, while mode 1 ignores the text passed in and
                // asks only the fragment.
                if (charSequence == null || !loginFragment.canSubmitLogin()) {
                    return false;
                }
                return true;
            default:
                return loginFragment.canSubmitLogin();
        }
    }
}
