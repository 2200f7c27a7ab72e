/*
 * Shows one of two alerts through the activity's navigator, with caseIndex choosing which one.
 * Each text is read as a themed string from the application at the moment run() executes.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.activity;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;

public final class AlertRunnable implements Runnable {
    /**
     * Value 0 gives the notification-permission warning, and any other value gives the
     * unsupported-version alert.
     */
    public final int caseIndex;
    public final WhiteLabelMainActivity activity;

    public AlertRunnable(WhiteLabelMainActivity whiteLabelMainActivity, int caseIndex) {
        this.caseIndex = caseIndex;
        this.activity = whiteLabelMainActivity;
    }

    @Override
    public final void run() {
        switch (this.caseIndex) {
            case 0:
                String themeString = AppUtils.getThemeString(this.activity.whiteLabelApplication, R.string.s_warning);
                String themeString2 = AppUtils.getThemeString(this.activity.whiteLabelApplication, R.string.custom_permission_notification_warning);
                // Case 0 passes null in the first slot, where the default case passes its
                // "something went wrong" string. Only the warning title and the permission message
                // are supplied.
                this.activity.navigator.showAlert(null, themeString, themeString2);
                break;
            default:
                String themeString3 = AppUtils.getThemeString(this.activity.whiteLabelApplication, R.string.something_went_wrong);
                String themeString4 = AppUtils.getThemeString(this.activity.whiteLabelApplication, R.string.unsupported_version_message);
                String themeString5 = AppUtils.getThemeString(this.activity.whiteLabelApplication, R.string.ok_btn);
                // The default case passes three strings in a fixed order: the error text, the
                // unsupported-version message and the OK button label.
                this.activity.navigator.showAlert(themeString3, themeString4, themeString5);
                break;
        }
    }
}
