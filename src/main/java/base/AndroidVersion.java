package base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;

import java.lang.ref.WeakReference;

/**
 * AndroidVersion
 *
 * The splash screen's handler. Each message checks whether the configuration and the content
 * colours are there; once both are, the application continues the start. Otherwise the splash
 * screen waits for the first search result, whose listener starts the main activity.
 */
public final class AndroidVersion extends Handler {

    public final WeakReference<SplashScreenActivity> activityRef;

    public AndroidVersion(SplashScreenActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        SplashScreenActivity activity = activityRef.get();
        // Nothing is done once the splash screen is gone.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (activity.hasSession && activity.hasLoyaltyData) {
            ((WhiteLabelApplication) activity.getApplication()).openSplash();
        }
    }
}
