/*
 * A click resolves a context from the host, which is either a Context or a BaseFragment, and then
 * opens the URL with an ACTION_VIEW intent. Nothing happens for a fragment without a context or
 * for a blank URL, and a device with no app for the link only logs the failure.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;

import logging.AppLogger;

/**
 * Opens a wallet pass (passbook) link: the consumer's membership pass from the membership card, or
 * a loyalty scheme's pass from its card in the wallet.
 */
public final class PassbookClickListener implements View.OnClickListener {

    public final Object host;
    public final String passbookUrl;

    public PassbookClickListener(Context context, String passbookUrl) {
        this.host = context;
        this.passbookUrl = passbookUrl;
    }

    public PassbookClickListener(BaseFragment fragment, Displayable displayable) {
        this.host = fragment;
        // The URL is read once here, so later changes to the displayable are not seen.
        this.passbookUrl = displayable.getPassbookUrl2();
    }

    @Override
    public final void onClick(View view) {
        // A fragment's getContext is read at click time, and it is null once the fragment is
        // detached.
        Context context = this.host instanceof BaseFragment ? ((BaseFragment) this.host).getContext() : (Context) this.host;
        if (context == null || AppUtils.isStringBlank(this.passbookUrl)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.passbookUrl));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.logger.error(e, "No app to open the passbook url");
        }
    }
}
