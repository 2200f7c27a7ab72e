/*
 * Handles two kinds of consumer message for a registration fragment. Case 0 takes a logout result:
 * it hides progress, and on SUCCESS clears the stored profile data and the recent search
 * suggestions. Any other index takes a verify result: it hides progress, posts the follow-up to
 * the UI thread, then clears the pending email or mobile entry.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.app.Activity;
import android.provider.SearchRecentSuggestions;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;

import logging.AppLogger;

import scheduling.DispatchRunnable;

public final class ConsumerMessageListener implements MessageListener {
    public final int caseIndex;
    public final RegistrationFragment fragment;

    public ConsumerMessageListener(RegistrationFragment registrationFragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = registrationFragment;
    }

    @Override
    public final void onMessage(Object consumerMessage) {
        switch (caseIndex) {
            case 0:
                LogoutConsumerMessage logoutConsumerMessage = (LogoutConsumerMessage) consumerMessage;
                boolean restoring = RegistrationFragment.restoreState;
                RegistrationFragment registrationFragment = this.fragment;
                // Progress is hidden before the type is checked, so a failed logout also stops the
                // progress indicator.
                registrationFragment.hideProgress();
                if (logoutConsumerMessage.getType() == LogoutConsumerMessage.Type.SUCCESS) {
                    registrationFragment.getApp().appPreferences.clearProfileData();
                    WhiteLabelMainActivity act = registrationFragment.getAct();
                    AppLogger.logger.debug("Clearing search history now!", new Object[0]);
                    int mode = SearchSuggestionsProvider.MODE;
                    // The authority string and the mode must match the provider's own
                    // configuration, or the history being cleared is not the one that provider
                    // serves.
                    new SearchRecentSuggestions(act,
                            "com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider", 1)
                            .clearHistory();
                    break;
                }
                break;
            default:
                VerifyConsumerMessage verifyConsumerMessage = (VerifyConsumerMessage) consumerMessage;
                boolean restoring2 = RegistrationFragment.restoreState;
                RegistrationFragment registrationFragment2 = this.fragment;
                registrationFragment2.hideProgress();
                Activity act2 = registrationFragment2.getAct();
                // With no activity, the follow-up is dropped, but the pending email or mobile is
                // still cleared.
                if (act2 != null) {
                    act2.runOnUiThread(new DispatchRunnable(25, registrationFragment2, verifyConsumerMessage));
                }
                // If this already runs on the UI thread, runOnUiThread runs the posted runnable
                // before this line. Otherwise the runnable may run after the field has been
                // cleared.
                registrationFragment2.mEmailOrMobileEnteredForVerification = null;
                break;
        }
    }
}
