package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

/**
 * Clicks of the registration form. Kind 0 toggles the terms checkbox from its row, 1 the privacy
 * checkbox, 2 starts Google sign-in, 3 asks how to take the membership photo (CameraPhotoActions:
 * confirm takes a camera picture, cancel picks one), and 4 submits the form.
 */
public final class FragmentHolder implements View.OnClickListener {

    public final RegistrationFragment fragment;
    public final int kind;

    public FragmentHolder(RegistrationFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        RegistrationFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                fragment.termsAndConditionsCheckbox.toggle();
                return;
            case 1:
                fragment.privacyCheckbox.toggle();
                return;
            case 2:
                WhiteLabelMainActivity act = fragment.getAct();
                if (act != null) {
                    if (!act.isNetworkAvailable()) {
                        fragment.showNoConnectionError();
                    } else {
                        act.googleSignInHelper.startSignIn();
                    }
                }
                return;
            case 3:
                fragment.getNavigator(RegisterCallbacks.class).onRegisterMembershipPhotoClicked(new CameraPhotoActions(this, 0), fragment.getContext());
                return;
            default:
                fragment.hideKeyboard();
                fragment.submitRegistration();
                return;
        }
    }
}
