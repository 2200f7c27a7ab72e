/*
 * Makes a span in the welcome text clickable. Case 0 opens terms and conditions and any other
 * index opens the privacy policy, both through the fragment's WelcomeActionListener navigator.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.text.style.ClickableSpan;
import android.view.View;

public final class LinkClickableSpan extends ClickableSpan {
    public final int caseIndex;
    public final WelcomeFragment fragment;

    public LinkClickableSpan(WelcomeFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View widget) {
        switch (this.caseIndex) {
            case 0:
                this.fragment.getNavigator(WelcomeActionListener.class).onWelcomeTermsAndConditionsClicked();
                break;
            default:
                this.fragment.getNavigator(WelcomeActionListener.class).onWelcomePrivacyPolicyClicked();
                break;
        }
    }
}
