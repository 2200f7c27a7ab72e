/*
 * Handles a consumer login result for the registration screen, either moving the screen on or
 * undoing the login depending on the message type. handleMessage always hides the progress
 * indicator first. On success it records the external login type and passes the consumer and the
 * stored Facebook token to the RegisterCallbacks navigator. Failures log the user out if logged
 * in, then show either the server's error text or a message chosen from the failure type.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.model.Consumer;
import timber.log.Timber;

public final class LoginCallback extends FragmentMessageListener {

    public final RegistrationFragment presenter;

    public LoginCallback(RegistrationFragment presenter, Fragment fragment) {
        super(fragment);

        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Object message) {
        // The cast throws ClassCastException for any other message class, so this listener must
        // only receive login results.
        LoginConsumerMessage m = (LoginConsumerMessage) message;

        Timber.d("Got login callback message type:" + m.getType(), new Object[0]);
        RegistrationFragment p = presenter;

        p.hideProgress();
        if (m.getType() == LoginConsumerMessage.Type.SUCCESS) {
            Consumer consumer = m.getConsumer();

            p.getApp().appPreferences.saveExternalLoginType(1);
            // The token is read from preferences under facebookTokenKey and is null when none is
            // stored.
            p.getNavigator(RegisterCallbacks.class)
                .onRegisterFacebookLoginSuccess(consumer,
                    p.getApp().appPreferences.prefs.getString(AppPreferences.facebookTokenKey,
                        null));
        } else if (m.getType() == LoginConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED) {
            p.getNavigator(RegisterCallbacks.class)
                .onRegisterConfirmConsumerDeviceNotAllowed();
            RegistrationFragment.logOutIfLoggedIn(p);
        } else {
            // For every failure type in this branch, the log-out runs before any error is shown.
            RegistrationFragment.logOutIfLoggedIn(p);
            // A non-blank server message takes priority over the type-based text:
            // FAILED_NO_CONNECTION with message "Timeout" shows "Timeout".
            if (!AppUtils.isStringBlank(m.errorMessage)) {
                UiUtils.showToast(p.getContext(), m.errorMessage, true);
            } else {
                switch (m.getType()) {
                case FAILED_NO_CONNECTION:
                    UiUtils.showErrorToast(R.string.registration_error_no_connection, m, p.getContext(), true);
                    break;
                case FAILED_INVALID_CREDENTIALS:
                    UiUtils.showErrorToast(R.string.facebook_error_oauth, m, p.getContext(), true);
                    break;
                case FAILED_INVALID_ACCESS_TOKEN:
                    UiUtils.showErrorToast(R.string.facebook_error_oauth_invalid_token, m, p.getContext(), true);
                    break;
                default:
                    UiUtils.showErrorToast(R.string.error_unknown, m, p.getContext(), true);
                    RegistrationFragment.logOutIfLoggedIn(p);
                    break;
                }
            }

        }
    }
}
