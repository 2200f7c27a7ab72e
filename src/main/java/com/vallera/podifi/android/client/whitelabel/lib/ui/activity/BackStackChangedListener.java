/*
 * Logs the fragment back stack each time it changes. The activity first writes its own dump, then
 * the entry count is logged, then the name of the top entry is logged when there is one.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import androidx.fragment.app.FragmentManager.OnBackStackChangedListener;
import androidx.fragment.app.FragmentManager;

public final class BackStackChangedListener implements OnBackStackChangedListener {
    public final WhiteLabelMainActivity activity;

    public BackStackChangedListener(WhiteLabelMainActivity whiteLabelMainActivity) {
        this.activity = whiteLabelMainActivity;
    }

    @Override
    public final void onBackStackChanged() {
        AppLogger.logger.info("Onback stack changed!", new Object[0]);
        WhiteLabelMainActivity whiteLabelMainActivity = this.activity;
        whiteLabelMainActivity.logBackStack();
        int count = whiteLabelMainActivity.getSupportFragmentManager().getBackStackEntryCount();
        AppLogger.logger.info(Intrinsics.stringPlus("Backstack entry count:", Integer.valueOf(count)));
        // The guard keeps getBackStackEntryAt from being called with index -1 on an empty stack.
        // With a count of 3, entry 2 is the top one, and it is logged as the screen being resumed.
        if (count > 0) {
            FragmentManager fragmentManager = whiteLabelMainActivity.getSupportFragmentManager();
            StringBuilder sb = new StringBuilder("Back stack entry item to onResume():");
            sb.append(fragmentManager.getBackStackEntryAt(count - 1).getName());
            AppLogger.logger.info(sb.toString());
        }
    }
}
