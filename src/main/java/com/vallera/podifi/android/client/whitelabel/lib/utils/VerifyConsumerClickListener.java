/*
 * Dialog button handler that verifies the email address or phone number typed into the dialog's
 * field. In email mode a changed address is first saved through updateConsumer, and
 * UpdateConsumerListener sends the verification only after that update succeeds. An unchanged
 * address, or phone mode, sends the verification at once. A configuration flag can force email
 * verification of the typed text.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.DialogInterface;
import android.widget.EditText;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.model.Consumer;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import whitelabel.push.PushMessageDispatcher;

public final class VerifyConsumerClickListener implements DialogInterface.OnClickListener {
    public final BaseFragment fragment;
    public final PodifiSdk sdk;
    public final EditText emailField;
    public final boolean emailMode;
    public final Consumer consumer;
    public final MessageListener listener;
    public final WhiteLabelApplication app;
    public final String countryCode;

    public VerifyConsumerClickListener(BaseFragment fragment, final EditText emailField, final boolean emailMode, final Consumer consumer,
                                       final PodifiSdk sdk, final PushMessageDispatcher listener, final WhiteLabelApplication app, final String countryCode) {
        this.fragment = fragment;
        this.emailField = emailField;
        this.emailMode = emailMode;
        this.consumer = consumer;
        this.sdk = sdk;
        this.listener = listener;
        this.app = app;
        this.countryCode = countryCode;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        fragment.showProgress();
        // In phone mode this text is the phone number and is paired with countryCode below.
        final String email = emailField.getText().toString();

        ConsumerVerification v;
        boolean isUpdate = false;
        if (emailMode) {
            v = ConsumerVerification.usingEmail(email);
            // This comparison decides between an update and direct verification. For example, a
            // stored "a@x" with typed "b@x" triggers an update, while typed "a@x" does not. A null
            // stored email also counts as changed.
            if (!email.equals(consumer.getEmail())) {
                final Consumer.Builder builder = new Consumer.Builder(consumer);
                // The user name follows the email only when it was identical to the old email, so
                // a user name that differs from the email is kept.
                if (consumer.getEmail() != null && consumer.getEmail().equals(consumer.getUserName())) {
                    builder.setUserName(email);
                }
                builder.setEmail(email);
                isUpdate = true;
                // verification is sent once the consumer update succeeds
                final UpdateConsumerListener callbackListener = new UpdateConsumerListener(sdk, listener, v, app, fragment);
                sdk.updateConsumer(callbackListener, builder.build());
            }
        } else {
            v = ConsumerVerification.usingPhoneNumber(email, countryCode);
        }
        // This override runs after any UpdateConsumerListener was built, so it changes only the
        // direct verification. In phone mode it turns the typed number into an email verification.
        if(app.objectHolder.getConfigurationOrDefault().configuration.getBoolean("verifyEmail", false)){
            v = ConsumerVerification.usingEmail(email);
        }
        // isUpdate ensures exactly one path sends the verification: either here or from
        // UpdateConsumerListener after a successful update.
        if (!isUpdate) {
            sdk.verifyConsumer(listener, v);
        }

    }
}
