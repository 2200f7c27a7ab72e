/*
 * Reacts to a logout result message for the registration screen, and hides the progress indicator
 * for every message. On success it resets RegistrationFragment's static state, clears the
 * loggingOut flag, notifies the application, wipes recent search suggestions and signals
 * RegisterCallbacks. On failure it shows an alert with a themed title and body. Other message
 * types only hide progress.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.provider.SearchRecentSuggestions;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;

import logging.Logger;
import logging.AppLogger;

public final class LogoutMessageHandler extends FragmentMessageListener {

    public final RegistrationFragment registrationFragment;

    public LogoutMessageHandler(RegistrationFragment fragment, Fragment fragmentCallback) {
        super(fragmentCallback);
        this.registrationFragment = fragment;
    }

    @Override
    public final void handleMessage(Object message) {
        // Cast without a check, so a message of any other class throws ClassCastException.
        LogoutConsumerMessage logoutMessage = (LogoutConsumerMessage) message;
        Logger logger = AppLogger.logger;

        Object[] arguments = new Object[0];
        logger.debug("Logout message received: " + logoutMessage.getType(), arguments);
        RegistrationFragment fragment = registrationFragment;
        fragment.hideProgress();

        switch (logoutMessage.getType()) {
            case SUCCESS:
                RegistrationFragment.resetStaticState();

                // Cleared before the app and activity checks, so the flag resets even when the
                // fragment has no app or activity.
                fragment.loggingOut = false;
                WhiteLabelApplication app = fragment.getApp();
                WhiteLabelMainActivity activity = fragment.getAct();

                // Without an app or an activity, the app-level cleanup, the history wipe and the
                // navigation callback are all skipped.
                if (app != null && activity != null) {
                    app.handleLogoutSuccess();
                    logger.debug("Clearing search history now!");
                    int mode = SearchSuggestionsProvider.MODE;
                    ((SearchRecentSuggestions) (new SearchRecentSuggestions(activity, "com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider", 1))).clearHistory();

                    // Navigation is signalled last, after the history has been cleared.
                    RegisterCallbacks callbacks = (RegisterCallbacks) fragment.getNavigator(RegisterCallbacks.class);
                    callbacks.onRegisterLogoutComplete();
                }

                break;

            case FAILED:
                // Both texts are looked up from the theme at alert time, so they follow the
                // current theme strings.
                String titleText = fragment.getThemeString(2131951773);
                String messageText = fragment.getThemeString(2131951774);
                fragment.showAlert(titleText, messageText);

                break;
            default:
                break;
        }
    }
}
