/*
 * Receives the result of a consumer verification request. It hides the owner's progress indicator
 * on the thread that delivers the message, then posts a DispatchRunnable holding this listener and
 * the message to the activity's UI thread. handleVerification shows the outcome as a toast,
 * passing true as the last argument for failures and false for successes.
 */
package flow;

import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.VerifyConsumerMessage;

import scheduling.DispatchRunnable;

public final class VerifyConsumerListener implements MessageListener {

    public final WhiteLabelNavigator owner;

    public VerifyConsumerListener(WhiteLabelNavigator navigator) {
        super();
        this.owner = navigator;
    }

    public static void handleVerification(final VerifyConsumerListener verifyConsumerListener, final VerifyConsumerMessage verifyConsumerMessage) {
        if (verifyConsumerMessage.getType() == VerifyConsumerMessage.Type.SUCCESS) {
            // On success, verification types other than PHONE_NUMBER and EMAIL show nothing.
            switch (verifyConsumerMessage.getVerificationType()) {
                case PHONE_NUMBER:
                    UiUtils.showToastResource(2131951980, verifyConsumerListener.owner.application, false);
                    break;
                case EMAIL:
                    UiUtils.showToastResource(2131951969, verifyConsumerListener.owner.application, false);
                    break;
                default:
                    break;
            }
        } else {
            final String errorMessage = verifyConsumerMessage.errorMessage;
            // The server's error text is shown when present, and a fixed string resource is shown
            // otherwise.
            if (errorMessage != null) {
                UiUtils.showToast(verifyConsumerListener.owner.application, errorMessage, true);
            } else {
                UiUtils.showToastResource(2131951977, verifyConsumerListener.owner.application, true);
            }
        }
    }

    @Override
    public final void onMessage(final Object object) {
        final VerifyConsumerMessage verifyConsumerMessage = (VerifyConsumerMessage) object;
        this.owner.hideProgress();
        // hideProgress runs before the hand-off, on the delivering thread, and the rest of the
        // work runs later on the UI thread through runOnUiThread.
        this.owner.activity.runOnUiThread(new DispatchRunnable(27, this, verifyConsumerMessage));
    }

}
