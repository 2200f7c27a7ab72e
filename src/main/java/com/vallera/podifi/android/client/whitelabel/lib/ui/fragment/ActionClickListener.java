/*
 * Click listener for a DetailFragment. Action 0 rebinds the fragment's current item into its
 * container through UiUtils.bindLoyaltyOrOffer. Any other action has the activity's navigator show
 * the not-logged-in dialog.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

public final class ActionClickListener implements View.OnClickListener {

    public final int action;
    public final DetailFragment fragment;

    public ActionClickListener(DetailFragment f, int a) {
        action = a;
        fragment = f;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                // Reads fragment.item when the click happens, so it binds whatever the result
                // callbacks last stored there.
                UiUtils.bindLoyaltyOrOffer(fragment.toolbarHelper, fragment.item, fragment.getApp(), fragment.container, fragment.primaryHandler, fragment.voucherHandler);
            break;
            default:
                fragment.getAct().navigator.showNotLoggedInDialog();
        }
    }
}
