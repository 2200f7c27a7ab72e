/*
 * Handles a logout result for the registration screen. Progress is always hidden. Only on SUCCESS
 * does the app's logout handling run and the navigator get onRegisterCancelClicked. Any other type
 * does nothing further.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;

public final class LogoutCallback implements MessageListener {

    public final RegistrationFragment presenter;

    public LogoutCallback(RegistrationFragment presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onMessage(Object message) {
        LogoutConsumerMessage m = (LogoutConsumerMessage) message;

        RegistrationFragment p = presenter;

        p.hideProgress();

        if (m.getType() == LogoutConsumerMessage.Type.SUCCESS) {
            p.getApp().handleLogoutSuccess();

            p.getNavigator(RegisterCallbacks.class).onRegisterCancelClicked();
        }
    }
}
