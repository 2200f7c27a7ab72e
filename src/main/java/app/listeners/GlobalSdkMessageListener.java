/*
 * Handles SDK messages sent to the whole application. It logs each one, clears the stored wallet
 * sync success on an SSL failure, and reacts to server syncs and successful logouts. A sync passes
 * any embedded search result to the application. It then tells the splash screen in splashRef to
 * start the main activity, unless a configuration and a non-empty theme map are both present. A
 * successful logout resets the application and, through the main activity in activityHost, updates
 * navigation and posts an alert; with no live activity it only sets loginStateChanged.
 */
package app.listeners;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.AlertRunnable;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.SplashScreenActivity;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.LogoutConsumerMessage;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;

import java.lang.ref.Reference;
import java.util.Map;

public final class GlobalSdkMessageListener implements MessageListener {

    public GlobalSdkMessageListener(final WhiteLabelApplication application) {
        this.application = application;
    }

    @Override
    public final void onMessage(final Object obj) {
        logging.AppLogger.logger.log("Global Sdk message: %s", new Object[]{obj});
        // The SSL check runs before and apart from the branches below, so a sync message marked
        // FAILED_SSL is both cleared here and processed.
        if ((obj instanceof BaseMessage) && ((BaseMessage) obj).getTypeExtension() == BaseMessage.TypeExtension.FAILED_SSL) {
            application.appPreferences.clearWalletSyncSuccess();
        }
        if (obj instanceof SyncWithServerMessage) {
            SyncWithServerMessage syncWithServerMessage = (SyncWithServerMessage) obj;
            if (syncWithServerMessage.getSearchResultMessage() != null) {
                // The true flag sets this sync path apart from the other onSearchResult callers,
                // which pass false.
                application.onSearchResult(syncWithServerMessage.getSearchResultMessage(), true);
            }
            // With the configuration and the content colours there, the splash screen goes on by itself
            if (application.objectHolder.hasConfiguration()) {
                Map map = application.getAemManager().getThemeMap();
                if (map != null && !map.isEmpty()) {
                    return;
                }
            }
            // A missing splashRef or a cleared reference both leave nothing to start.
            SplashScreenActivity splashScreenActivity = null;
            Reference reference = application.splashRef;
            if (reference != null) {
                splashScreenActivity = (SplashScreenActivity) reference.get();
            }
            if (splashScreenActivity != null) {
                splashScreenActivity.startMainActivity();
            }
        } else if ((obj instanceof LogoutConsumerMessage) && ((LogoutConsumerMessage) obj).getType() == LogoutConsumerMessage.Type.SUCCESS) {
            application.handleLogoutSuccess();
            WhiteLabelMainActivity whiteLabelMainActivity = null;
            Reference reference2 = application.activityHost;
            if (reference2 != null) {
                whiteLabelMainActivity = (WhiteLabelMainActivity) reference2.get();
            }
            if (whiteLabelMainActivity != null) {
                logging.AppLogger.logger.log("Activity not null, handling sdk logout");
                whiteLabelMainActivity.navigator.onWhiteLabelMainActivitySdkLogout();
                View view = whiteLabelMainActivity.getFragmentContainer();
                // The alert goes through the container view's post, so it runs later on the UI
                // thread; with no container view no alert is shown.
                if (view != null) {
                    view.post(new AlertRunnable(whiteLabelMainActivity, 0));
                }
            } else {
                logging.AppLogger.logger.log("Activity null, cannot log out");
                application.loginStateChanged = true;
            }
        }
    }

    public final WhiteLabelApplication application;
}
