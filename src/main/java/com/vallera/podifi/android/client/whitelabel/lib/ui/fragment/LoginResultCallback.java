/*
 * Handles the result message of a login whose success is reported through
 * onLoginFacebookLoginSuccess. It hides progress and clears window flag 16, then acts on the
 * message type. Failures show a type-specific error toast or trigger the device-not-allowed
 * navigation, and each one then calls logoutFromFacebook. Success marks the app logged in and
 * passes the returned Consumer and the saved username to the LoginListener navigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;

import logging.AppLogger;

public final class LoginResultCallback extends FragmentMessageListener {
    public final LoginFragment loginFragment;

    public LoginResultCallback(LoginFragment loginFragment, Fragment fragment) {
        super(fragment);
        this.loginFragment = loginFragment;
    }

    @Override
    public final void handleMessage(Object obj) {
        LoginConsumerMessage loginConsumerMessage = (LoginConsumerMessage) obj;
        AppLogger.logger.debug("Got login callback message type:" + loginConsumerMessage.getType(), new Object[0]);
        LoginFragment loginFragment = this.loginFragment;
        loginFragment.hideProgress();
        // The flag is cleared only when the activity has a window.
        if (loginFragment.getAct().getWindow() != null) {
            loginFragment.getAct().getWindow().clearFlags(16);
        }
        switch (loginConsumerMessage.getType()) {
            case FAILED_NO_CONNECTION:
                // Unlike LoginCallback2, no errorMessage check comes first here; showErrorToast
                // receives the whole message.
                UiUtils.showErrorToast(R.string.failed_no_connection, loginConsumerMessage, loginFragment.getContext(), true);
                LoginFragment.logoutFromFacebook(loginFragment);
                return;
            case FAILED_INVALID_CREDENTIALS:
                UiUtils.showErrorToast(R.string.failed_invalid_credentials, loginConsumerMessage, loginFragment.getContext(), true);
                LoginFragment.logoutFromFacebook(loginFragment);
                return;
            case FAILED_INVALID_ACCESS_TOKEN:
                UiUtils.showErrorToast(R.string.failed_invalid_access_token, loginConsumerMessage, loginFragment.getContext(), true);
                LoginFragment.logoutFromFacebook(loginFragment);
                return;
            // Every failure path ends in logoutFromFacebook, so only SUCCESS leaves that session
            // in place. Success here also saves no external login type, unlike LoginCallback2,
            // which stores 4.
            case SUCCESS:
                Consumer consumer = loginConsumerMessage.getConsumer();
                loginFragment.getApp().onLoggedIn();
                loginFragment.getNavigator(LoginListener.class).onLoginFacebookLoginSuccess(consumer, loginFragment.getSavedUsername());
                return;
            case FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED:
                loginFragment.getNavigator(LoginListener.class).onLoginConfirmConsumerDeviceNotAllowed();
                LoginFragment.logoutFromFacebook(loginFragment);
                return;
            case FAILED:
                UiUtils.showErrorToast(R.string.failed, loginConsumerMessage, loginFragment.getContext(), true);
                LoginFragment.logoutFromFacebook(loginFragment);
                return;
            // Any type not listed above is ignored once progress has been hidden.
            default:
                return;
        }
    }
}
