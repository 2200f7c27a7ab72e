package dialogs;

import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;

import flow.MainNavigator;

/**
 * Asks the consumer to complete the account details before going on. The dialog shown matches the
 * way the consumer logged in: Facebook, Google or the app's own login. host is the activity's
 * navigator, which shows it.
 */
public final class AccountUpdateDialog {

    public final MainNavigator host;
    private final AppPreferences preferences;

    public AccountUpdateDialog(WhiteLabelMainActivity activity, AppPreferences preferences) {
        this.host = activity.navigator;
        this.preferences = preferences;
    }

    public void show(MainNavigator navigator) {
        if (preferences.prefs.getBoolean(AppPreferences.facebookUserKey, false)) {
            navigator.showAccountUpdateRequiredDialogForFacebookLogin();
        } else if (preferences.isGoogleUser()) {
            navigator.showAccountUpdateRequiredDialogForGoogleLogin();
        } else {
            navigator.showAccountUpdateRequiredDialog();
        }
    }
}
