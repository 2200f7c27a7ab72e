/*
 * Callbacks for the welcome screen's login, register, terms and privacy policy actions.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public interface WelcomeActionListener {

    void onWelcomeLoginClicked();
    void onWelcomeRegisterClicked();

    void onWelcomeTermsAndConditionsClicked();

    void onWelcomePrivacyPolicyClicked();
}
