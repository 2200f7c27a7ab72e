/*
 * Builds the click handler for one notification action. The host NotificationView and an integer
 * action code are fixed at construction, and each click runs the branch for that code. Every
 * branch dismisses the host first. Some branches then call a handler on the host. Others reach the
 * host's activity through its weak reference, navigate there, and log a notification event through
 * the application's OfferCardHelper.
 */
package app.form;

import android.view.View;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.OfferCardHelper;

import kotlin.jvm.internal.Intrinsics;
import analytics.LogoutType;
import flow.MainNavigationController;
import flow.WhiteLabelNavigator;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * The action code chosen at construction. Codes 0 to 10 have their own cases, and any other
     * value, including negative ones, runs the default branch.
     */
    public final int action;
    public final NotificationView host;

    public ActionClickListener(NotificationView host, int action) {
        this.action = action;
        this.host = host;
    }

    @Override
    public final void onClick(View view) {
        int action = this.action;
        NotificationView host = this.host;
        // Each case dismisses the host before anything else, so the notification is gone even when
        // the later navigation or logging steps are skipped.
        switch (action) {
            // Codes 0, 1 and 2 only dismiss the notification and do nothing else.
            case 0:
                Intrinsics.checkNotNullParameter(host, "$this_apply");
                host.dismiss();
                return;
            case 1:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                return;
            case 2:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                return;
            // Codes 3, 4 and 5 dismiss the notification and then pass control to the host's
            // birthday handler.
            case 3:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                host.onBirthdayClicked();
                return;
            case 4:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                host.onBirthdayClicked();
                return;
            case 5:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                host.onBirthdayClicked();
                return;
            case 6:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                // The activity is held weakly by the host, so get() returns null once it has been
                // collected. In that case both the navigation and the logging below are skipped.
                WhiteLabelMainActivity whiteLabelMainActivity = (WhiteLabelMainActivity)host.activityRef.get();
                if (whiteLabelMainActivity != null) {
                    MainNavigationController mainNavigationController = whiteLabelMainActivity.navigator;
                    if (mainNavigationController != null) {
                        mainNavigationController.openWalletMenuItem();
                    }
                }
                // Logging runs after navigation. Each link in the chain (activity, application,
                // helper) is null-checked, so a missing link silently drops the event.
                if (whiteLabelMainActivity != null) {
                    WhiteLabelApplication application = (WhiteLabelApplication) whiteLabelMainActivity.getApplication();
                    if (application != null) {
                        OfferCardHelper offerCardHelper = application.offerCardHelper;
                        if (offerCardHelper != null) {
                            offerCardHelper.logActionWithSuffix(LogoutType.NOTIFICATION_STAMP_CLICKED, null);
                        }
                    }
                }
                return;
            // Code 7 opens the account screen by forwarding with TRUE, then logs the
            // account-clicked event.
            case 7:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                WhiteLabelMainActivity whiteLabelMainActivity3 = (WhiteLabelMainActivity) host.activityRef.get();
                if (whiteLabelMainActivity3 != null) {
                    WhiteLabelNavigator whiteLabelNavigator = whiteLabelMainActivity3.navigator;
                    if (whiteLabelNavigator != null) {
                        whiteLabelNavigator.onScreenResourceForwardingToAccount(Boolean.TRUE, null);
                    }
                }
                if (whiteLabelMainActivity3 != null) {
                    WhiteLabelApplication wlApp2 = (WhiteLabelApplication) whiteLabelMainActivity3.getApplication();
                    if (wlApp2 != null) {
                        OfferCardHelper offerCardHelper2 = wlApp2.offerCardHelper;
                        if (offerCardHelper2 != null) {
                            offerCardHelper2.logActionWithSuffix(LogoutType.NOTIFICATION_ACCOUNT_CLICKED, null);
                        }
                    }
                }
                return;
            // Code 8 navigates exactly like code 6 but logs the issuance event instead of the
            // stamp event, so analytics can tell the two apart.
            case 8:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                WhiteLabelMainActivity whiteLabelMainActivity2 = (WhiteLabelMainActivity) host.activityRef.get();
                if (whiteLabelMainActivity2 != null) {
                    MainNavigationController mainNavigationController2 = whiteLabelMainActivity2.navigator;
                    if (mainNavigationController2 != null) {
                        mainNavigationController2.openWalletMenuItem();
                    }
                }
                if (whiteLabelMainActivity2 != null) {
                    WhiteLabelApplication application2 = (WhiteLabelApplication) whiteLabelMainActivity2.getApplication();
                    if (application2 != null) {
                        OfferCardHelper offerCardHelper3 = application2.offerCardHelper;
                        if (offerCardHelper3 != null) {
                            offerCardHelper3.logActionWithSuffix(LogoutType.NOTIFICATION_ISSUANCE_CLICKED, null);
                        }
                    }
                }
                return;
            // Codes 9, 10 and every unlisted value dismiss the notification and then call the
            // host's expiry handler.
            case 9:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                host.onExpiryClicked();
                return;
            case 10:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                host.onExpiryClicked();
                return;
            default:
                Intrinsics.checkNotNullParameter(host, "this$0");
                host.dismiss();
                host.onExpiryClicked();
        }
    }
}
