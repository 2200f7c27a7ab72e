/*
 * Handles a consumer-deletion result for a RegistrationFragment. It hides the fragment's progress
 * for every result and shows an error toast for any result type other than SUCCESS.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.utils.FragmentMessageListener;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.DeleteConsumerMessage;

public final class DeleteConsumerResultCallback extends FragmentMessageListener {

    public final RegistrationFragment fragment4;

    public DeleteConsumerResultCallback(RegistrationFragment f, Fragment v) {
        super(v);
        fragment4 = f;
    }

    @Override
    public void handleMessage(Object message) {
        // The cast assumes a DeleteConsumerMessage; any other message type throws
        // ClassCastException.
        DeleteConsumerMessage deleteConsumerMessage = (DeleteConsumerMessage) message;
        fragment4.hideProgress();
        if (deleteConsumerMessage.getType() != DeleteConsumerMessage.Type.SUCCESS) {
            UiUtils.showErrorToast(2131951716, deleteConsumerMessage, fragment4.getContext(), false);
        }
    }
}
