/*
 * Handles the result of redeeming a promotion code for a SearchFragment. It always hides the
 * progress indicator and the keyboard first. On SUCCESS it starts a server sync with a
 * WalletSearchListener and shows the themed success string as a toast. Any other result type shows
 * the redeem_fail resource toast.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import app.listeners.WalletSearchListener;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.PromotionCodeResultMessage;

public final class PromotionCodeResultCallback extends FragmentMessageListener {
    public final SearchFragment searchFragment;

    /**
     * The listener base class receives `fragment`, while all UI work goes through searchFragment;
     * the two are passed in separately.
     */
    public PromotionCodeResultCallback(SearchFragment searchFragment, Fragment fragment) {
        super(fragment);
        this.searchFragment = searchFragment;
    }

    @Override
    public final void handleMessage(Object message) {
        // The message must be a PromotionCodeResultMessage, or the cast throws ClassCastException.
        PromotionCodeResultMessage promotionCodeResultMessage = (PromotionCodeResultMessage) message;
        SearchFragment searchFragment = this.searchFragment;
        searchFragment.hideProgress();
        searchFragment.hideKeyboard();
        if (promotionCodeResultMessage.getType() == PromotionCodeResultMessage.Type.SUCCESS) {
            WhiteLabelApplication app = searchFragment.getApp();
            app.sdk.syncWithServer(new WalletSearchListener(app));
            String successMessage = searchFragment.getThemeString(com.vallera.play.R.string.redeem_success);
            UiUtils.showToast(searchFragment.getContext(), successMessage, false);
            // The return keeps the failure toast from also showing after a success.
            return;
        }
        UiUtils.showToastResource(com.vallera.play.R.string.redeem_fail, searchFragment.getContext(), true);
    }
}
