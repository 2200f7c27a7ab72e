/*
 * Runs on the main looper and holds the activity only weakly, so queued messages don't keep a
 * finished card screen alive. If the activity has been collected or has no window, the message is
 * quietly dropped.
 */
package g;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.MembershipCardActivity;

import java.lang.ref.WeakReference;

/**
 * The membership card's full-screen handler: MSG_FULLSCREEN hides the status and navigation bars,
 * MSG_SHOW_SYSTEM_UI brings them back.
 */
public final class FullScreenHandler extends Handler {

    public final WeakReference<MembershipCardActivity> activityRef;

    public FullScreenHandler(MembershipCardActivity activity) {
        super(Looper.getMainLooper());
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message message) {
        MembershipCardActivity activity = this.activityRef.get();
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        switch (message.what) {
            case MembershipCardActivity.MSG_FULLSCREEN:
                // The LAYOUT flags keep content laid out behind the bars, so it does not jump when
                // they hide; IMMERSIVE_STICKY lets a swipe show the bars briefly before they hide
                // again.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
                return;
            case MembershipCardActivity.MSG_SHOW_SYSTEM_UI:
                // Keeping only LAYOUT_STABLE clears the hide flags but leaves the stable layout
                // insets in place.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                return;
            default:
                super.handleMessage(message);
        }
    }
}
