/*
 * On success, the application is told the consumer is logged in, and the navigator completes the
 * Google sign-in with the returned consumer. On any other result, the progress is hidden first,
 * and then one outcome is chosen in order. A device-ownership refusal goes to its own navigator
 * screen, and a non-blank error message is toasted as is. Otherwise the failure type picks a
 * string resource for UiUtils.showErrorToast. The host must be a WhiteLabelMainActivity, since it
 * is cast to one.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.message.LoginConsumerMessage;
import com.vallera.podifi.android.sdk.message.UiMessageListener;

import logging.AppLogger;

/**
 * Handles the SDK's answer to the login with a Google id token, started from
 * WhiteLabelMainActivity.onActivityResult.
 */
public final class GoogleLoginListener extends UiMessageListener<LoginConsumerMessage> {

    public final Activity host;

    public GoogleLoginListener(Activity host) {
        this.host = host;
    }

    @Override
    public void handleOnMessage(LoginConsumerMessage message) {
        AppLogger.logger.debug("Got google login callback message type:" + message.getType(), new Object[0]);
        WhiteLabelMainActivity activity = (WhiteLabelMainActivity) this.host;
        if (message.getType() == LoginConsumerMessage.Type.SUCCESS) {
            ((WhiteLabelApplication) activity.getApplication()).onLoggedIn();
            activity.navigator.onGoogleSignInComplete(message.getConsumer());
            return;
        }
        activity.navigator.hideProgress();
        if (message.getType() == LoginConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED) {
            activity.navigator.onGoogleSignInConfirmConsumerDeviceNotAllowed();
        } else if (!AppUtils.isStringBlank(message.errorMessage)) {
            UiUtils.showToast(activity, message.errorMessage, true);
        } else {
            switch (message.getType()) {
                case FAILED_NO_CONNECTION:
                    UiUtils.showErrorToast(R.string.failed_no_connection, message, activity, true);
                    return;
                case FAILED_INVALID_CREDENTIALS:
                    UiUtils.showErrorToast(R.string.failed_invalid_credentials, message, activity, true);
                    return;
                case FAILED_INVALID_ACCESS_TOKEN:
                    UiUtils.showErrorToast(R.string.failed_invalid_access_token, message, activity, true);
                    return;
                // Any other failure type, including ones not listed here, shows the generic failed
                // string.
                default:
                    UiUtils.showErrorToast(R.string.failed, message, activity, true);
                    return;
            }
        }
    }
}
