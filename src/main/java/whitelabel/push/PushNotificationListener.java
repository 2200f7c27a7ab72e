package whitelabel.push;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.urbanairship.push.NotificationInfo;
import com.urbanairship.push.NotificationListener;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.push.PushStylePayload;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.model.PushMessage;

/**
 * Hands each push that reaches the device to the SDK; the result (kind 0 of
 * PushMessageDispatcher) searches the wallet again. A tap on a push's notification opens the
 * main activity with the push as its PushHolder.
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

    /**
     * The push's extras (its style as JSON) become the PushHolder that the main activity handles
     * as it resumes; no resource is an empty one.
     */
    @Override
    public boolean onNotificationOpened(NotificationInfo info) {
        Bundle extras = info.getMessage().getPushBundle();
        String resource = extras.getString("resource");
        PushHolder pushHolder = new PushHolder(extras.getString("screen"), extras.getString("action"), extras.getString("title"),
                extras.getString("screenTitle"), resource == null ? "" : resource, info.getMessage().getAlert(), null, null,
                extras.getString("site"), Boolean.parseBoolean(extras.getString("usePost")),
                Boolean.parseBoolean(extras.getString("requireDialog")), ScreenType.PUSH_MESSAGE,
                new Gson().fromJson(extras.getString("style"), PushStylePayload.class));
        Intent intent = new Intent(application, WhiteLabelMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(WhiteLabelMainActivity.PUSH_HOLDER_KEY, pushHolder);
        application.startActivity(intent);
        return true;
    }
}
