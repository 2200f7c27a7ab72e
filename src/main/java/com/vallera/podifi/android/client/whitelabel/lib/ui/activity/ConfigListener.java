package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabAemResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.LaunchFragment;

import java.lang.ref.WeakReference;
import java.util.List;

import app.listeners.MutablePreferences;

/**
 * ConfigListener
 *
 * Listens to the application's store while the main activity is resumed. While the launch
 * screen is shown, it moves on to the first screen as soon as the configuration is there and the
 * content has screen resources or a theme, the same condition under which onCreate skips the
 * launch screen; the version gates are then checked.
 */
public final class ConfigListener extends MutablePreferences {

    public final WeakReference<WhiteLabelMainActivity> activityRef;

    public ConfigListener(WhiteLabelMainActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onConfigurationUpdated() {
        proceed();
    }

    @Override
    public void onColorsUpdated() {
        proceed();
    }

    @Override
    public void onHomeItemsUpdated() {
        proceed();
    }

    private void proceed() {
        WhiteLabelMainActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Fragment current = activity.getSupportFragmentManager().findFragmentById(R.id.whiteScreen);
        if (!(current instanceof LaunchFragment)) {
            return;
        }
        WhiteLabelApplication application = (WhiteLabelApplication) activity.getApplication();
        if (!application.objectHolder.hasConfiguration()) {
            return;
        }
        List<?> screenResources = application.getAemManager().getHomeItems();
        MabAemResource content = application.getAemManager().getCachedContent();
        if ((screenResources != null && !screenResources.isEmpty()) || (content != null && content.getTheme() != null)) {
            activity.showInitialScreen();
            activity.checkAppVersion();
        }
    }
}
