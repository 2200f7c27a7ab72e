/*
 * Click handler for a BaseFragment in which the action code chooses between going back through the
 * host activity and opening the navigator's not-logged-in dialog.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

public final class HomeFragmentClickListener implements View.OnClickListener {
    public final int action;
    public final BaseFragment fragment;

    public HomeFragmentClickListener(BaseFragment baseFragment, int i) {
        this.action = i;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        BaseFragment baseFragment = this.fragment;
        switch (i) {
            case 0:
                WhiteLabelMainActivity act = baseFragment.getAct();
                // Nothing happens when the fragment returns no activity.
                if (act != null) {
                    act.onBackPressed();
                    return;
                }
                return;
            case 1:
                baseFragment.getAct().navigator.showNotLoggedInDialog();
                return;
            // Every code other than 0 and 1 opens the same dialog as action 1.
            default:
                if (baseFragment != null) {
                    baseFragment.getAct().navigator.showNotLoggedInDialog();
                    return;
                }
                return;
        }
    }
}
