package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.ConfigListener;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;

import java.lang.ref.WeakReference;

/**
 * Main thread handler of the main activity. Message 2 resets the resume handler: the activity's
 * ConfigListener is replaced by a new one on the store, so the launch screen waits for the
 * configuration again. Message 1 is only ever removed.
 */
public final class MainActivityHandler extends Handler {

    public final WeakReference<WhiteLabelMainActivity> activityRef;

    public MainActivityHandler(WhiteLabelMainActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        WhiteLabelMainActivity activity = activityRef.get();
        if (message.what != 2 || activity == null || activity.isFinishing()) {
            return;
        }
        WhiteLabelApplication application = (WhiteLabelApplication) activity.getApplication();
        application.objectHolder.removeListener(activity.resumeHandler);
        activity.resumeHandler = new ConfigListener(activity);
        application.objectHolder.addListener(activity.resumeHandler);
    }
}
