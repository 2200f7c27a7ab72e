/*
 * Reacts to checkbox toggles in the registration form, with caseIndex naming the box. Cases 0 to 2
 * set the continue button's enabled state from validateForm(false). Cases 1 and 2 then refresh the
 * hint colour of the privacy checkbox or the terms checkbox. Other indexes do nothing.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.widget.CompoundButton;

/**
 * Cases 0 to 2 revalidate the registration form on every toggle.
 */
public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int caseIndex;
    /**
     * This must be a RegistrationFragment for every handled case.
     */
    public final Object target;

    public CheckedChangeListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.caseIndex) {
            case 0:
                RegistrationFragment registrationFragment = (RegistrationFragment) this.target;
                // isChecked is not used, because validateForm reads the form itself. When
                // continueButton is null, validateForm is not called at all.
                if (registrationFragment.continueButton != null) registrationFragment.continueButton.setEnabled(registrationFragment.validateForm(false));
                break;
            case 1:
                RegistrationFragment registrationFragment2 = (RegistrationFragment) this.target;
                if (registrationFragment2.continueButton != null) registrationFragment2.continueButton.setEnabled(registrationFragment2.validateForm(false));
                // The hint colour is updated after validation, for the privacy box only.
                registrationFragment2.setCheckBoxHintColor(registrationFragment2.privacyCheckbox);
                break;
            case 2:
                RegistrationFragment registrationFragment3 = (RegistrationFragment) this.target;
                if (registrationFragment3.continueButton != null) registrationFragment3.continueButton.setEnabled(registrationFragment3.validateForm(false));
                // Same as case 1, but the hint colour is refreshed on the terms-and-conditions
                // box.
                registrationFragment3.setCheckBoxHintColor(registrationFragment3.termsAndConditionsCheckbox);
                break;
        }
    }
}
