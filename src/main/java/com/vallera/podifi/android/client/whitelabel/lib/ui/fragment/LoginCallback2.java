/*
 * Handles the result message of a consumer login started from LoginFragment. It hides the progress
 * indicator first. On success it marks the app logged in, saves external login type 4 and tells
 * the LoginListener navigator. A device-ownership refusal goes to its own navigator callback. Any
 * other outcome shows a toast, which prefers the message's own error text over a per-type string.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;

import logging.AppLogger;

public final class LoginCallback2 extends FragmentMessageListener {
    public final LoginFragment loginFragment;

    public LoginCallback2(LoginFragment loginFragment, Fragment fragment) {
        super(fragment);
        this.loginFragment = loginFragment;
    }

    @Override
    public final void handleMessage(Object obj) {
        // The cast assumes the listener only ever receives LoginConsumerMessage objects; any other
        // object throws ClassCastException.
        LoginConsumerMessage loginConsumerMessage = (LoginConsumerMessage) obj;
        AppLogger.logger.debug("Got login callback message type:" + loginConsumerMessage.getType(), new Object[0]);
        LoginFragment loginFragment = this.loginFragment;
        // Progress is hidden before any branching, so it is cleared on success and on every
        // failure.
        loginFragment.hideProgress();
        if (loginConsumerMessage.getType() == LoginConsumerMessage.Type.SUCCESS) {
            loginFragment.getApp().onLoggedIn();
            loginFragment.getApp().appPreferences.saveExternalLoginType(4);
            loginFragment.getNavigator(LoginListener.class).onLoginComplete();
        } else if (loginConsumerMessage.getType() == LoginConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED) {
            loginFragment.getNavigator(LoginListener.class).onLoginConfirmConsumerDeviceNotAllowed();
        } else if (!AppUtils.isStringBlank(loginConsumerMessage.errorMessage)) {
            UiUtils.showToast(loginFragment.getContext(), loginConsumerMessage.errorMessage, true);
        } else {
            switch (loginConsumerMessage.getType()) {
                case FAILED_NO_CONNECTION:
                    UiUtils.showErrorToast(R.string.failed_no_connection, loginConsumerMessage, loginFragment.getContext(), true);
                    return;
                case FAILED_INVALID_CREDENTIALS:
                    UiUtils.showErrorToast(R.string.failed_invalid_credentials, loginConsumerMessage, loginFragment.getContext(), true);
                    return;
                case FAILED_INVALID_ACCESS_TOKEN:
                    UiUtils.showErrorToast(R.string.failed_invalid_access_token, loginConsumerMessage, loginFragment.getContext(), true);
                    return;
                // Any other failure type falls back to the generic failed string.
                default:
                    UiUtils.showErrorToast(R.string.failed, loginConsumerMessage, loginFragment.getContext(), true);
                    return;
            }
        }
    }
}
