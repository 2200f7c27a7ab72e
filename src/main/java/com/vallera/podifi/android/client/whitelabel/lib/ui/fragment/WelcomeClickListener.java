/*
 * Handles the welcome screen's two buttons. Case 0 logs and goes to sign-up, and any other index
 * goes to login, both through the fragment's WelcomeActionListener navigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import logging.AppLogger;

public final class WelcomeClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final WelcomeFragment fragment;

    public WelcomeClickListener(WelcomeFragment welcomeFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = welcomeFragment;
    }

    @Override
    public final void onClick(final View v) {
        switch (this.caseIndex) {
            case 0:
                String key = WelcomeFragment.DISPLAY_ATTRIBUTES_KEY;
                AppLogger.logger.debug("Switching to sign up", new Object[0]);
                // Register is the only case that writes a debug line before navigating.
                this.fragment.getNavigator(WelcomeActionListener.class).onWelcomeRegisterClicked();
                break;
            default:
                String key2 = WelcomeFragment.DISPLAY_ATTRIBUTES_KEY;
                // Login navigates without logging.
                this.fragment.getNavigator(WelcomeActionListener.class).onWelcomeLoginClicked();
                break;
        }
    }
}
