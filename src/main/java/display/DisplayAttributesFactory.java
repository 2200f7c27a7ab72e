package display;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabMenuItemType;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.sdk.model.Beacon;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;

import app.form.CardSource;
import app.form.NotificationType;
import whitelabel.push.PushHolder;
import whitelabel.push.ScreenType;

/**
 * DisplayAttributesFactory
 *
 * Builds the DisplayAttributes of a screen: those of a menu item resource, and the default
 * ones of screens opened without a resource (details, forwarded pages, bottom sheets).
 * Also the in-app banners' pieces: the birthday button's label and the date a banner was shown.
 */
public final class DisplayAttributesFactory {

    /** Every default bit except full screen, toolbar, close button and menu (see DisplayAttributes). */
    private static final int SHEET_DEFAULTS = 0x20 | 0x40 | 0x80 | 0x100 | 0x200 | 0x400;

    private DisplayAttributesFactory() {
    }

    /**
     * @return the default attributes, as create(null)
     */
    public static DisplayAttributes create() {
        return create(null);
    }

    /**
     * A menu item's page is one of the main screens: the bottom menu stays and it has no toolbar
     * of its own. Without a resource the screen gets a toolbar above it and the menu. Neither is
     * full screen nor has a close button; bottom sheets use the default ratio and pull tab.
     */
    public static DisplayAttributes create(MabResource mabResource) {
        boolean isMenuItem = mabResource != null;
        return new DisplayAttributes(
                /* fullScreen= */ false,
                /* hasToolbar= */ !isMenuItem,
                /* hasCloseButton= */ false,
                /* hasMenu= */ true,
                /* useBottomSheet= */ false,
                /* bottomSheetRatio= */ 0f,
                /* peakHeight= */ null,
                /* shouldShowPullTab= */ false,
                /* bottomSheetModal= */ false,
                /* useBrowserTab= */ false,
                /* defaults= */ SHEET_DEFAULTS);
    }

    /**
     * The push target of a beacon's notification: its screen, resource, message and site, opened
     * by POST when the beacon says so. A beacon without a resource gets an empty one.
     */
    public static PushHolder fromBeacon(Beacon beacon) {
        String resource = beacon.getResource() != null ? beacon.getResource() : "";
        return new PushHolder(beacon.getScreen(), null, null, null, resource, beacon.getMessage(), beacon.getSiteKey(), beacon.isPost(), ScreenType.OTHER, 0);
    }

    /**
     * The birthday banner's button opens the BOOK menu item, so it carries that item's text;
     * empty once the activity is gone or without a BOOK item.
     */
    public static String getActionLabel(WeakReference<WhiteLabelMainActivity> activityRef) {
        WhiteLabelMainActivity activity = activityRef.get();
        if (activity == null) {
            return "";
        }
        WhiteLabelApplication app = (WhiteLabelApplication) activity.getApplication();
        for (MabResource item : app.getAemManager().getMenuItems()) {
            if (item.getMenuItemType() == MabMenuItemType.BOOK && item.getText() != null) {
                return item.getText();
            }
        }
        return "";
    }

    /**
     * Keeps the time a birthday or offer expiry banner was shown, under its notification date
     * key; other banners keep nothing.
     */
    public static void notifyShown(NotificationType type, WhiteLabelApplication app) {
        String key;
        switch (type) {
            case BIRTHDAY_TODAY:
                key = AppPreferences.birthdayNotificationDateKey;
                break;
            case BIRTHDAY_ONE_WEEK:
            case BIRTHDAY_THREE_DAYS:
                key = AppPreferences.upcomingBirthdayNotificationDateKey;
                break;
            case OFFER_EXPIRING:
            case OFFER_EXPIRED:
                key = AppPreferences.expiryNotificationDateKey;
                break;
            default:
                return;
        }
        app.appPreferences.prefs.edit().putLong(key, System.currentTimeMillis()).apply();
    }

    /**
     * Midnight at the start of the date's day, in the device time zone.
     */
    public static Date startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The notification date key of a home screen card, as notifyShown uses them: birthday and
     * campaign expiry cards keep one; the other cards none (null).
     */
    private static String shownDateKey(CardSource source) {
        switch (source) {
            case BIRTHDAY_TODAY:
                return AppPreferences.birthdayNotificationDateKey;
            case BIRTHDAY_ONE_WEEK:
            case BIRTHDAY_TWO_WEEKS:
                return AppPreferences.upcomingBirthdayNotificationDateKey;
            case CAMPAIGN_EXPIRY_TODAY:
            case CAMPAIGN_EXPIRY_ONE_DAY:
            case CAMPAIGN_EXPIRY_WEEKS:
                return AppPreferences.expiryNotificationDateKey;
            default:
                return null;
        }
    }

    /**
     * A birthday or expiry card shows at most once a day: not when its date key already holds a
     * time of today. Cards without a key may always show.
     */
    public static boolean canShowNotification(CardSource source, WhiteLabelApplication app) {
        String key = shownDateKey(source);
        if (key == null) {
            return true;
        }
        return app.appPreferences.prefs.getLong(key, 0L) < startOfDay(new Date()).getTime();
    }

    /**
     * Keeps the time a card was shown under its notification date key; cards without one keep
     * nothing.
     */
    public static void markNotificationShown(CardSource source, WhiteLabelApplication app) {
        String key = shownDateKey(source);
        if (key != null) {
            app.appPreferences.prefs.edit().putLong(key, System.currentTimeMillis()).apply();
        }
    }
}
