/*
 * Dialog button handler that sends the entered PIN to the SDK to verify the consumer. Progress
 * shows first, and the result goes to the fragment's refresh listener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.DialogInterface;
import android.widget.EditText;

import com.vallera.podifi.android.sdk.model.ConsumerVerification;

public final class VerifyConsumerClickListener implements DialogInterface.OnClickListener {
    public final OfferDetailFragment fragment;
    public final EditText input;
    public final String phoneNumber;

    public VerifyConsumerClickListener(final OfferDetailFragment fragment, final EditText input, final String phoneNumber) {
        this.fragment = fragment;
        this.input = input;
        this.phoneNumber = phoneNumber;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        fragment.showProgress();
        final String pin = input.getText().toString();
        // A phone-number verification is built first and is replaced by an email-only one when the
        // configuration flag verifyEmail is true; a missing flag counts as false.
        ConsumerVerification uBrand = ConsumerVerification.usingPhoneNumber(pin, phoneNumber);
        if (fragment.getApp().objectHolder.getConfigurationOrDefault().configuration.getBoolean("verifyEmail", false)) {
            uBrand = ConsumerVerification.usingEmail(pin);
        }
        fragment.getSdk().verifyConsumer(fragment.getRefreshListener(), uBrand);
    }
}
