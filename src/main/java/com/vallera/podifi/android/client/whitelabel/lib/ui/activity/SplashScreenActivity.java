/*
 * Shows the splash screen and notes what the application already holds, then hands control to a
 * handler. In onResume it registers its listener with the object holder and sets hasSession when a
 * configuration exists. It sets hasLoyaltyData when the theme map is non-empty, then sends the
 * handler an empty message. onPause removes the listener and finishes the activity. The
 * application keeps only a weak reference to it, and startMainActivity launches the main activity.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;

import app.listeners.UpdateCallback;
import base.AndroidVersion;
import androidx.appcompat.app.AppCompatActivity;

import java.lang.ref.WeakReference;
import java.util.Map;

public class SplashScreenActivity extends AppCompatActivity {
    /**
     * Both flags start false and are only ever set to true here, never reset.
     */
    public volatile boolean hasSession = false;
    public volatile boolean hasLoyaltyData = false;
    public AndroidVersion handler;

    /**
     * The same final instance is added in onResume and removed in onPause, so removeListener finds
     * the registered object.
     */
    public final UpdateCallback navigationListener = new UpdateCallback(this, 1);

    @Override public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The handler is created in onCreate, so it already exists when onResume sends to it.
        handler = new AndroidVersion(this);

        ((WhiteLabelApplication) getApplication()).splashRef = new WeakReference<>(this);

        // The layout is set only on API 31 and above. On older versions no content view is set
        // here.
        if (Build.VERSION.SDK_INT > 30) {
            setContentView(R.layout.activity_splash);
        }
    }

    @Override public final void onPause() {
        super.onPause();
        ((WhiteLabelApplication) getApplication()).objectHolder.removeListener(navigationListener);
        // Finishing in onPause means this screen is not returned to once it leaves the foreground.
        finish();
    }

    @Override public final void onResume() {
        super.onResume();

        ((WhiteLabelApplication) getApplication()).objectHolder.addListener(navigationListener);
        WhiteLabelApplication settings = (WhiteLabelApplication) getApplication();

        if (settings.objectHolder.hasConfiguration()) {
            hasSession = true;
        }

        Map<?, ?> localLoyaltyData = settings.getAemManager().getThemeMap();
        // A null or empty theme map leaves hasLoyaltyData false.
        if (localLoyaltyData != null && !localLoyaltyData.isEmpty()) {
            hasLoyaltyData = true;
        }

        // The message is sent after both flags are set, so the handler sees their current values.
        handler.sendMessage(Message.obtain());
    }

    /** Starting the main activity. **/
    public final void startMainActivity() {
        String tag = WhiteLabelMainActivity.class.getSimpleName();
        startActivity(new Intent(this, WhiteLabelMainActivity.class));
    }

}
