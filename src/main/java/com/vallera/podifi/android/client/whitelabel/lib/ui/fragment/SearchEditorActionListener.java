/*
 * Lets the keyboard's Go action submit the password reset form. It hides the keyboard, starts the
 * reset and reports the action as consumed.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final PasswordResetFragment fragment;

    public SearchEditorActionListener(PasswordResetFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        String key = PasswordResetFragment.Companion.getDisplayAttributesKey();
        PasswordResetFragment fragment = this.fragment;
        boolean handled;
        // Any other action returns false, so the TextView falls back to its default handling.
        if (actionId == EditorInfo.IME_ACTION_GO) {
            fragment.hideKeyboard();
            fragment.resetPassword();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }
}
