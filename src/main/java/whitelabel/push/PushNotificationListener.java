package whitelabel.push;

import com.urbanairship.push.NotificationListener;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.sdk.model.PushMessage;

/**
 * Hands each push that reaches the device to the SDK; the result (kind 0 of
 * PushMessageDispatcher) searches the wallet again.
 */
public final class PushNotificationListener implements NotificationListener {

    public final WhiteLabelApplication application;

    public PushNotificationListener(WhiteLabelApplication application) {
        this.application = application;
    }

    @Override
    public void onPushReceived(com.urbanairship.push.PushMessage message) {
        application.sdk.handlePush(new PushMessageDispatcher(this, 0), PushMessage.get(message));
    }
}
