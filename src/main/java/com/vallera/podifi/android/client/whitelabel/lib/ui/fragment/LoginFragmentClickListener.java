/*
 * Click handler for LoginFragment buttons, in which the action code picks the button. 0 opens
 * forgot-password, 1 starts Google sign-in, 2 submits the login form, and any other code forwards
 * the click to the Facebook login button. On submit, input is checked locally: bad input shows a
 * toast and stops, otherwise progress is shown and a built Consumer is handed to the SDK's
 * loginConsumer.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Consumer;

import java.util.regex.Pattern;

public final class LoginFragmentClickListener implements View.OnClickListener {
    public final int action;
    public final LoginFragment fragment;

    public LoginFragmentClickListener(LoginFragment loginFragment, int i) {
        this.action = i;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        LoginFragment loginFragment = this.fragment;
        switch (i) {
            case 0:
                loginFragment.hideKeyboard();
                loginFragment.getNavigator(LoginListener.class).onLoginForgotPasswordClicked();
                return;
            case 1:
                WhiteLabelMainActivity act = loginFragment.getAct();
                if (act != null) {
                    // Without a network the sign-in flow is not started, and the fragment shows
                    // its no-connection error instead.
                    if (!act.isNetworkAvailable()) {
                        loginFragment.showNoConnectionError();
                        return;
                    } else {
                        act.googleSignInHelper.startSignIn();
                        return;
                    }
                } else {
                    return;
                }
            case 2:
                String userName;
                String email;
                // The fragment decides whether the login field is a username or an e-mail, and
                // only the matching edit text is read.
                if (loginFragment.getUsesUsernameLogin()) {
                    loginFragment.hideKeyboard();
                    userName = loginFragment.usernameEditText.getText().toString();
                    if (AppUtils.isStringBlank(userName)) {
                        // empty user name
                        UiUtils.showToastResource(2131951764, loginFragment.getContext(), true);
                        return;
                    }
                    // In username mode the built Consumer carries a null e-mail.
                    email = null;
                } else {
                    loginFragment.hideKeyboard();
                    userName = loginFragment.emailEditText.getText().toString();
                    if (!Pattern.compile("^.+@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$", Pattern.CASE_INSENSITIVE).matcher(userName).matches()) {
                        // malformed e-mail address
                        UiUtils.showToastResource(2131951933, loginFragment.getContext(), true);
                        return;
                    }
                    // In e-mail mode the same address is sent as both user name and e-mail.
                    email = userName;
                }
                String password = loginFragment.passwordEditor.getText();
                loginFragment.showProgress("logging in");
                Consumer.Builder builder = new Consumer.Builder();
                builder.setUserName(userName);
                builder.setEmail(email);
                builder.setPassword(password);
                // The fragment's Facebook session helper is passed along with the consumer built
                // from the fields above.
                loginFragment.getSdk().loginConsumer(loginFragment.facebookSessionHelper, builder.build());
                return;
            default:
                loginFragment.facebookLoginButton.performClick();
                return;
        }
    }
}
