/*
 * Handles a consumer registration result after hiding progress. On success it turns any pending
 * Facebook or Google registration marker into a lasting user flag, logs a REGISTERED event only
 * for sign-ups with neither marker, resets RegistrationFragment's static state and tells the
 * navigator registration is complete. A device-ownership failure only notifies the navigator.
 * Other failures show the server's error text if there is one, otherwise a message chosen from the
 * failure type.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.RegisterConsumerMessage;
import timber.log.Timber;

public final class RegisterCallback extends FragmentMessageListener {

    public final RegistrationFragment presenter;

    public final WhiteLabelApplication application;

    public RegisterCallback(RegistrationFragment presenter, Fragment fragment, WhiteLabelApplication application) {
        super(fragment);

        this.presenter = presenter;
        this.application = application;
    }

    @Override
    public final void handleMessage(Object message) {
        // Any message other than RegisterConsumerMessage makes this cast throw.
        RegisterConsumerMessage m = (RegisterConsumerMessage) message;

        RegistrationFragment p = presenter;

        Timber.d("Register callback type: " + m.getType(), new Object[0]);

        p.hideProgress();

        if (m.getType() == RegisterConsumerMessage.Type.SUCCESS) {
            WhiteLabelApplication app = application;

            // A pending Facebook marker is cleared and becomes setFacebookUser(true); without one
            // the flag is set false, so a value stored earlier is overwritten either way.
            boolean isFacebookRegistration = app.appPreferences.isFacebookRegistered();
            if (isFacebookRegistration) {
                app.appPreferences.clearFacebookRegistration();

                app.appPreferences.setFacebookUser(true);
            } else {
                app.appPreferences.setFacebookUser(false);
            }

            // Google is handled the same way and independently, so both user flags end up true if
            // both markers were pending.
            boolean isGoogleRegistration = app.appPreferences.isGoogleRegistered();
            if (isGoogleRegistration) {
                app.appPreferences.clearGoogleRegistration();

                app.appPreferences.setGoogleUser(true);
            } else {
                app.appPreferences.setGoogleUser(false);
            }

            // Example: Facebook pending and Google not gives isFacebookRegistration true, so no
            // REGISTERED event is logged.
            if (!isFacebookRegistration && !isGoogleRegistration) {
                app.offerCardHelper.logEvent(ResourceEvent.REGISTERED, null);
            }

            // The static reset runs before onRegisterComplete, so it is done whatever the
            // navigator does next.
            RegistrationFragment.resetStaticState();

            p.getNavigator(RegisterCallbacks.class).onRegisterComplete();
        } else if (m.getType() == RegisterConsumerMessage.Type.FAILED_DEVICE_OWNERSHIP_CHANGE_NOT_ALLOWED) {
            // For this type only the navigator is told; no toast is shown.
            p.getNavigator(RegisterCallbacks.class)
                .onRegisterConfirmConsumerDeviceNotAllowed();
        } else {
            if (!AppUtils.isStringBlank(m.errorMessage)) {
                UiUtils.showToast(p.getContext(), m.errorMessage, true);
            } else {
                // Any failure type without its own case here falls through to the generic
                // unknown-error text.
                switch (m.getType()) {
                case FAILED_USER_EXISTS:
                    UiUtils.showErrorToast(R.string.signup_register_consumer_user_exists, m, p.getContext(), true);
                    break;
                case FAILED_INVALID_PROMOTION_CODE:
                    UiUtils.showErrorToast(R.string.signup_register_consumer_promo_invalid, m, p.getContext(), true);
                    break;
                case FAILED_NO_CONNECTION:
                    UiUtils.showErrorToast(R.string.registration_error_no_connection, m, p.getContext(), true);
                    break;
                default:
                    UiUtils.showErrorToast(R.string.error_unknown, m, p.getContext(), true);
                    break;
                }
            }
        }
    }
}
