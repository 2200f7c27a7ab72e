/*
 * Second step of a contact change. It waits for the SDK's consumer update result and, on success,
 * sends the verification it was given to the stored listener. On any other outcome it hides the
 * fragment's progress and shows the themed update-contact error as a toast. The incoming message
 * is cast to UpdateConsumerMessage without a check, so it must be one.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment;
import com.vallera.podifi.android.sdk.PodifiSdk;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.UpdateConsumerMessage;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;

public final class UpdateConsumerListener implements MessageListener {

    public final PodifiSdk sdk;
    public final MessageListener listener;
    public final ConsumerVerification v;
    public final WhiteLabelApplication app;
    public final BaseFragment fragment;

    public UpdateConsumerListener(final PodifiSdk sdk, final MessageListener callbackListener, final ConsumerVerification verification,
                                  final WhiteLabelApplication app, final BaseFragment fragment) {
        this.sdk = sdk;
        this.listener = callbackListener;
        this.v = verification;
        this.app = app;
        this.fragment = fragment;
    }

    @Override
    public void onMessage(Object message) {
        UpdateConsumerMessage ucm = (UpdateConsumerMessage) message;
        // Progress is hidden here only on failure; on success it stays visible while the
        // verification request follows.
        if (ucm.getType() == UpdateConsumerMessage.Type.SUCCESS) {
            sdk.verifyConsumer(listener, v);
        } else {
            fragment.hideProgress();
            final String msg = AppUtils.getThemeString(app, com.vallera.podifi.android.client.whitelabel.lib.R.string.update_contact_error);
            UiUtils.showToast(fragment.getContext(), msg, true);
        }
    }
}
