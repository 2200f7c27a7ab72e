package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import callbacks.ConfigurationCallback;

/**
 * On click, searches the sites for the site picker and carries refresh (whether a site is
 * required) into the callback.
 */
public final class ProgressClickListener implements View.OnClickListener {
    public final WhiteLabelApplication app;
    public final RegistrationFragment fragment;
    public final boolean refresh;

    public ProgressClickListener(RegistrationFragment registrationFragment, WhiteLabelApplication whiteLabelApplication, boolean refresh) {
        this.fragment = registrationFragment;
        this.app = whiteLabelApplication;
        this.refresh = refresh;
    }

    @Override
    public final void onClick(View v) {
        boolean restoring = RegistrationFragment.restoreState;
        RegistrationFragment registrationFragment = this.fragment;
        WhiteLabelMainActivity wlma = registrationFragment.getAct();
        // Without an attached activity, the click is ignored entirely.
        if (wlma != null) {
            WhiteLabelApplication app = this.app;
            // Progress is shown only when no sites are held yet. With sites held, the search runs
            // without it.
            if (app.objectHolder.getSites().isEmpty()) {
                registrationFragment.showProgress();
            }
            app.searchSites(new ConfigurationCallback(this.refresh, registrationFragment, app, wlma));
        }
    }
}
