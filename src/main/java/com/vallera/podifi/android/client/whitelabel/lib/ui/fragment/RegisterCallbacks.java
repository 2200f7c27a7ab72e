/*
 * Navigation events raised by the registration and account screens: login and registration
 * completion, the start and finish of logout, cancellation, policy links, account deletion and the
 * membership photo. Methods that take an ActionCallback give the receiver a callback whose confirm
 * or cancel decides the next step.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;

import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionCallback;
import com.vallera.podifi.android.sdk.model.Consumer;

public interface RegisterCallbacks {

    void onRegisterFacebookLoginComplete();

    void onRegisterUpdateComplete();

    void onRegisterCancelClicked();

    void onRegisterConfirmConsumerDeviceNotAllowed();

    void onRegisterPrivacyPolicyClicked();

    void onRegisterTermsAndConditionsClicked();

    void onRegisterComplete();

    void onFacebookLoginConfirmed();

    void onRegisterFacebookLoginSuccess(Consumer consumer, String termsAndConditionsVersion);

    void onRegisterPreLogout(ActionCallback callback);

    /**
     * LogoutMessageHandler calls this after a successful logout, once search history has been
     * cleared.
     */
    void onRegisterLogoutComplete();

    void onRequiredAccountUpdateComplete();

    void onRegisterDeleteAccountClicked(ActionCallback callback);

    void onRegisterMembershipPhotoClicked(ActionCallback callback, Context context);
}
