/*
 * Runs one of two account actions for a RegistrationFragment when its ActionCallback reports
 * cancel. Action 0 logs the consumer out and clears local login data and the wallet. Any other
 * action deletes the consumer. onConfirm does nothing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.sdk.PodifiSdk;

public final class ConfirmActionListener implements ActionCallback {

    public final int action;
    public final RegistrationFragment fragment;

    public ConfirmActionListener(RegistrationFragment f, int a) {
        action = a;
        fragment = f;
    }

    @Override
    public void onConfirm() {

    }

    @Override
    public void onCancel() {
        switch (action) {
            case 0:
                // Edit mode is switched off before the null check, so it is left even when the SDK
                // or application is missing.
                RegistrationFragment.isEditMode = false;
                PodifiSdk sdk = fragment.getSdk();
                WhiteLabelApplication application = fragment.getApp();
                if (sdk != null && application != null) {
                    fragment.showProgress(fragment.getThemeString(2131951775));
                    // Login data and the wallet are cleared right after the logout request is
                    // sent, without waiting for logoutMessageHandler to receive the result.
                    sdk.logoutConsumer(fragment.logoutMessageHandler);
                    application.appPreferences.clearLoginData();
                    application.objectHolder.clearWallet();
                }
                break;
            default:
                sdk = fragment.getSdk();
                application = fragment.getApp();
                if (sdk != null && application != null) {
                    fragment.showProgress();
                    // The result goes to the fragment's deleteConsumerResponseCallback. Nothing is
                    // sent when either getter returns null.
                    sdk.deleteConsumer(fragment.deleteConsumerResponseCallback);
                }
        }
    }
}
