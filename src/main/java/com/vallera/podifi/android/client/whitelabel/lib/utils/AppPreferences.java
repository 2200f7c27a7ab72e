/*
 * Wraps one private SharedPreferences file with typed getters, setters and clear methods for the
 * app's persisted state: login flags, external account registrations, wallet counts, web
 * forwarding state, notification bookkeeping, the last location and a serialized app
 * configuration. Every key is built once, when the class loads, from the class name plus a suffix.
 * Each write uses its own editor and apply(). The clear methods group keys by area, so login,
 * profile and wallet data can be dropped separately. canPostNotifications is the one method that
 * reads the system instead of the file, combining the runtime permission with the notification
 * manager's app and channel settings.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;

import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.sdk.model.Beacon;
import com.vallera.podifi.android.sdk.model.Configuration;
import com.vallera.podifi.android.sdk.model.Consumer;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import timber.log.Timber;

public final class AppPreferences {
    /**
     * Declared without initializers so the static block below can assign them; Java requires each
     * of these static final fields to be assigned exactly once there, or the class will not
     * compile.
     */
    public static final String appConfigurationKey;
    public static final String azureUserKey;
    public static final String backgroundLocationRationaleShown;
    public static final String birthdayNotificationDateKey;
    public static final String emailKey;
    public static final String expiryNotificationDateKey;
    public static final String externalLoginTypeKey;
    public static final String facebookRegistrationKey;
    public static final String facebookTokenKey;
    public static final String facebookUserKey;
    public static final String fenceDwellPrefix;
    public static final String googleRegistrationKey;
    public static final String googleUserKey;
    public static final String lastChannelKey;
    public static final String lastDetailKey;
    public static final String lastKnownLocationLatKey;
    public static final String lastKnownLocationLonKey;
    public static final String lastVersionNotifiedUpdateKey;
    public static final String lastWalletCount;
    public static final String lastWelcomeImageShown;
    public static final String loginNotificationShownKey;
    public static final String mapLastLatKey;
    public static final String mapLastLonKey;
    public static final String mapLastSiteKey;
    public static final String membershipCardNotFromOrientationChangeKey;
    public static final String notificationRewardCountKey;
    public static final String previousAdvertKey;
    public static final String previousLaunchVersionKey;
    public static final String runCountKey;
    public static final String selectedHeroKey;
    public static final String showDeleteDialogKey;
    public static final String stampNotificationKey;
    public static final String stampNotificationValueKey;
    public static final String totalWalletCount;
    public static final String unreadWalletCountPushDisabled;
    public static final String unreadWalletCountPushEnabled;
    public static final String upcomingBirthdayNotificationDateKey;
    public static final String usePostForReturnUrlKey;
    public static final String walletSyncDateKey;
    public static final String walletSyncSuccessKey;
    public static final String webForwardingDisplayAttributesKey;
    public static final String webForwardingOriginalUrlKey;
    public static final String webForwardingRefreshableKey;
    public static final String webForwardingReturnUrlKey;
    public static final String webForwardingTitleKey;
    public static final String webForwardingUsePostKey;
    /**
     * Worked value: getName() returns
     * com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences, so this key is that
     * string plus .consumerId. Because the package path is part of every key, moving or renaming
     * the class changes all keys, and values already stored under the old ones are no longer
     * found.
     */
    public static final String KEY_CONSUMER_ID = AppPreferences.class.getName().concat(".consumerId");
    public static final String KEY_LOGGED_IN = AppPreferences.class.getName().concat(".loggedIn");
    public static final String userRegisteredKey = AppPreferences.class.getName().concat(".userRegistered");
    public static final String userVerifiedKey = AppPreferences.class.getName().concat(".userVerified");
    public static final String forcedLogonKey = AppPreferences.class.getName().concat(".forcedLogon");
    public static final String forcedUpdateKey = AppPreferences.class.getName().concat(".forcedUpdate");
    /**
     * prefs is opened once in the constructor and shared by every method; application also serves
     * as the Context for the notification queries and for building AppSettings.
     */
    public final WhiteLabelApplication application;
    public final PermissionHelper permissionChecker;
    public final SharedPreferences prefs;

    // every preference key is prefixed with this class's name
    static {
        Class<AppPreferences> cls = AppPreferences.class;
        mapLastLatKey = cls.getName().concat(".mapLastLat");
        mapLastLonKey = cls.getName().concat(".mapLastLon");
        mapLastSiteKey = cls.getName().concat(".mapLastSite");
        appConfigurationKey = cls.getName().concat(".appConfiguration");
        lastDetailKey = cls.getName().concat(".lastDetailKey");
        lastWelcomeImageShown = cls.getName().concat(".lastWelcomeImageShown");
        backgroundLocationRationaleShown = cls.getName().concat(".hasShownBackgroundLocationPermissionsRationaleFirstTime");
        totalWalletCount = cls.getName().concat(".totalWalletCount");
        lastWalletCount = cls.getName().concat(".lastWalletCount");
        unreadWalletCountPushEnabled = cls.getName().concat(".unreadWalletCountPushEnabled");
        unreadWalletCountPushDisabled = cls.getName().concat(".unreadWalletCountPushDisabled");
        lastChannelKey = cls.getName().concat(".lastChannelKey");
        lastKnownLocationLatKey = cls.getName().concat(".lastKnownLocationLat");
        lastKnownLocationLonKey = cls.getName().concat(".lastKnownLocationLon");
        // Only a prefix: getMinutesSinceFenceDwell appends a beacon's site key to it, giving one
        // stored time per site.
        fenceDwellPrefix = cls.getName().concat(".fenceDwellPrefix");
        facebookRegistrationKey = cls.getName().concat(".facebookRegistration");
        facebookTokenKey = cls.getName().concat(".facebookToken");
        facebookUserKey = cls.getName().concat(".facebookUser");
        azureUserKey = cls.getName().concat(".azureUser");
        googleRegistrationKey = cls.getName().concat(".googleRegistration");
        googleUserKey = cls.getName().concat(".googleUser");
        emailKey = cls.getName().concat(".email");
        lastVersionNotifiedUpdateKey = cls.getName().concat(".lastVersionNotifiedUpdate");
        externalLoginTypeKey = cls.getName().concat(".externalLoginType");
        walletSyncDateKey = cls.getName().concat(".walletSyncDate");
        walletSyncSuccessKey = cls.getName().concat(".walletSyncSuccess");
        webForwardingReturnUrlKey = cls.getName().concat(".webForwardingReturnUrl");
        webForwardingDisplayAttributesKey = cls.getName().concat(".webForwardingDisplayAttributes");
        webForwardingOriginalUrlKey = cls.getName().concat(".webForwardingOriginalUrl");
        webForwardingTitleKey = cls.getName().concat(".webForwardingTitle");
        webForwardingUsePostKey = cls.getName().concat(".webForwardingUsePost");
        webForwardingRefreshableKey = cls.getName().concat(".webForwardingRefreshable");
        showDeleteDialogKey = cls.getName().concat(".showDeleteDialog");
        // The stored suffix is spelled usePostforReturnURL with this casing, which differs from
        // the field name; that literal is what keys existing data.
        usePostForReturnUrlKey = cls.getName().concat(".usePostforReturnURL");
        selectedHeroKey = cls.getName().concat(".selectedHeroKey");
        previousLaunchVersionKey = cls.getName().concat(".previousLaunchVersion");
        upcomingBirthdayNotificationDateKey = cls.getName().concat(".upcomingBirthdayNotificationDate");
        birthdayNotificationDateKey = cls.getName().concat(".birthdayNotificationDate");
        expiryNotificationDateKey = cls.getName().concat(".expiryNotificationDate");
        loginNotificationShownKey = cls.getName().concat(".loginNotificationShown");
        stampNotificationKey = cls.getName().concat(".stampNotificationKey");
        stampNotificationValueKey = cls.getName().concat(".stampNotificationValue");
        runCountKey = cls.getName().concat(".runCount");
        notificationRewardCountKey = cls.getName().concat(".notificationRewardCount");
        previousAdvertKey = cls.getName().concat(".previousAdvert");
        membershipCardNotFromOrientationChangeKey = cls.getName().concat(".membershipCardNotFromOrientationChange");
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE; getSharedPreferences hands back the same cached instance for
     * the same name within a process, so several AppPreferences objects share one set of values.
     */
    public AppPreferences(WhiteLabelApplication whiteLabelApplication, PermissionHelper permissionHelper) {
        this.prefs = whiteLabelApplication.getSharedPreferences("H0", 0);
        this.application = whiteLabelApplication;
        this.permissionChecker = permissionHelper;
    }

    /**
     * Three checks in order, each able to return false: the POST_NOTIFICATIONS runtime permission
     * from API 33, the app-wide switch from API 26, then every channel. Example: on API 30 with
     * notifications on and one channel at importance 0 the result is false; with no channels at
     * all the loop is skipped and the result is true.
     */
    public boolean canPostNotifications() {
        if (PlatformUtils.sdkInt >= 33 && !this.permissionChecker.hasPermission("android.permission.POST_NOTIFICATIONS")) {
            return false;
        }
        Context context = this.application;
        if (Build.VERSION.SDK_INT >= 26) {
            // "notification" is the value of Context.NOTIFICATION_SERVICE.
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            if (!notificationManager.areNotificationsEnabled()) {
                return false;
            }
            // a channel with importance none counts as notifications being off
            for (NotificationChannel channel : notificationManager.getNotificationChannels()) {
                if (channel.getImportance() == 0) {
                    return false;
                }
            }
            return true;
        }
        // Below API 26 there are no channels, so only the compat app-level flag decides.
        return androidx.core.app.NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public void clearFacebookRegistration() {
        this.prefs.edit().remove(facebookRegistrationKey).apply();
    }

    public void clearFacebookToken() {
        this.prefs.edit().remove(facebookTokenKey).apply();
    }

    public void clearGoogleRegistration() {
        this.prefs.edit().remove(googleRegistrationKey).apply();
    }

    /**
     * Writes false instead of removing, so the key stays present, unlike clearWalletData, which
     * removes it.
     */
    public void clearWalletSyncSuccess() {
        this.prefs.edit().putBoolean(walletSyncSuccessKey, false).apply();
    }

    public void clearWebForwardingState() {
        // All seven removals share one editor and one apply(), so the in-memory entries change
        // together and no reader sees a partly cleared forwarding state.
        this.prefs.edit().remove(webForwardingReturnUrlKey).remove(webForwardingDisplayAttributesKey).remove(webForwardingOriginalUrlKey).remove(webForwardingTitleKey).remove(webForwardingUsePostKey).remove(webForwardingRefreshableKey).remove(usePostForReturnUrlKey).apply();
    }

    /**
     * Returns null when the key is absent or when any step of rebuilding throws; the exception is
     * logged and not rethrown. The stored string goes through JsonSerializer2.serializer.m with a
     * HashMap<String, Object> type, then Configuration.get, then into a new AppSettings with the
     * application.
     */
    public AppSettings getAppConfiguration() {
        AppSettings appSettings = null;
        String string = this.prefs.getString(appConfigurationKey, null);
        if (string != null) {
            try {
                // An anonymous TypeReference subclass keeps the generic HashMap<String, Object>
                // type, which a plain class literal would lose to erasure.
                com.fasterxml.jackson.core.type.TypeReference<HashMap<String, Object>> preferences$1 = new com.fasterxml.jackson.core.type.TypeReference<HashMap<String, Object>>() {};
                HashMap map = (HashMap) JsonSerializer2.serializer.m(string, preferences$1);
                WhiteLabelApplication whiteLabelApplication = this.application;
                appSettings = new AppSettings(whiteLabelApplication, Configuration.get(map));
            } catch (Exception e) {
                Timber.e(e, "Could not deserialize appconfiguration!", new Object[0]);
            }
        }
        return appSettings;
    }

    // minutes since the stored dwell time, or the stored value itself when none is set
    public long getMinutesSinceFenceDwell(Beacon beacon) {
        // Example: a stored time 600000 ms before now gives 600000 / 60000 = 10; 89999 ms gives 1,
        // since integer division truncates. An absent key returns -1 and a stored 0 returns 0,
        // neither converted.
        String key = fenceDwellPrefix + beacon.getSiteKey();
        long j2 = this.prefs.getLong(key, -1L);
        return j2 > 0 ? (System.currentTimeMillis() - j2) / 60000 : j2;
    }

    /**
     * Any exception from StringHelpers.J yields 4. When nothing is stored, null is what reaches J.
     */
    public int getExternalLoginType() {
        int i;
        String string = this.prefs.getString(externalLoginTypeKey, null);
        try {
            i = StringHelpers.loginType(string);
        } catch (Exception unused) {
            i = 4;
        }
        return i;
    }

    public Location getLastKnownLocation() {
        // Read as floats and widened to double, so the coordinates carry only float precision; an
        // absent key reads as 0.0f.
        float f = this.prefs.getFloat(lastKnownLocationLatKey, 0.0f);
        float f2 = this.prefs.getFloat(lastKnownLocationLonKey, 0.0f);
        double latitude = f;
        double longitude = f2;
        // a zero coordinate means no location has been stored
        if (BigDecimal.valueOf(latitude).compareTo(BigDecimal.ZERO) == 0
                || BigDecimal.valueOf(longitude).compareTo(BigDecimal.ZERO) == 0) {
            return null;
        }
        // The provider name is the simple class name, AppPreferences, and no time or accuracy is
        // set on the returned Location.
        Location location = new Location(AppPreferences.class.getSimpleName());
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    public String getMapLastSite() {
        // Null when unset, including after setMapLastSite(null), which drops the key.
        return this.prefs.getString(mapLastSiteKey, null);
    }

    public boolean isAzureUser() {
        return this.prefs.getBoolean(azureUserKey, false);
    }

    public boolean isForcedLogonPending() {
        // False until a value is stored; after clearForcedLogon removes the key it reads false
        // again.
        return this.prefs.getBoolean(forcedLogonKey, false);
    }

    public boolean isForcedUpdatePending() {
        return this.prefs.getBoolean(forcedUpdateKey, false);
    }

    public void clearForcedLogon() {
        this.prefs.edit().remove(forcedLogonKey).apply();
    }

    public void clearForcedUpdate() {
        this.prefs.edit().remove(forcedUpdateKey).apply();
    }

    public boolean isFacebookRegistered() {
        return this.prefs.getBoolean(facebookRegistrationKey, false);
    }

    public boolean isGoogleRegistered() {
        return this.prefs.getBoolean(googleRegistrationKey, false);
    }

    public boolean isGoogleUser() {
        return this.prefs.getBoolean(googleUserKey, false);
    }

    public void saveAppConfiguration(AppSettings appSettings) {
        // appSettings and its configuration must be non-null, as asMap() is called on them
        // directly.
        Map asMap = appSettings.configuration.asMap();
        String str = appConfigurationKey;
        // An empty map removes the key instead of storing it, so getAppConfiguration then returns
        // null rather than settings built from an empty map.
        if (asMap.isEmpty()) {
            this.prefs.edit().remove(str).apply();
            return;
        }
        try {
            // If serialization throws, putString is never reached and the editor is dropped
            // unapplied, so the previously stored configuration stays in place.
            this.prefs.edit().putString(str, JsonSerializer2.serializer.r(asMap)).apply();
        } catch (Exception e) {
            Timber.e(e, "Could not serialize appconfiguration!", new Object[0]);
        }
    }

    public void saveExternalLoginType(int i) {
        // Stored as the text from StringHelpers.z and read back through StringHelpers.J in getExternalLoginType.
        this.prefs.edit().putString(externalLoginTypeKey, StringHelpers.loginTypeName(i)).apply();
    }

    public void setFacebookRegistered(boolean z) {
        this.prefs.edit().putBoolean(facebookRegistrationKey, z).apply();
    }

    public void setFacebookUser(boolean z) {
        this.prefs.edit().putBoolean(facebookUserKey, z).apply();
    }

    public void setGoogleUser(boolean z) {
        this.prefs.edit().putBoolean(googleUserKey, z).apply();
    }

    public void setLastDetailKey(String str) {
        // A null argument removes the key explicitly; clearWalletData also removes it.
        String str2 = lastDetailKey;
        if (str != null) {
            this.prefs.edit().putString(str2, str).apply();
        } else {
            this.prefs.edit().remove(str2).apply();
        }
    }

    public void setMapLastSite(String str) {
        this.prefs.edit().putString(mapLastSiteKey, str).apply();
    }

    public void setUnreadWalletCountPushDisabled(int i) {
        this.prefs.edit().putInt(unreadWalletCountPushDisabled, i).apply();
    }

    /**
     * Keeps the logged-in consumer's key; null forgets it.
     */
    public void setConsumer(Consumer consumer) {
        // Putting null acts as remove in SharedPreferences, so the key is dropped rather than
        // holding a null.
        this.prefs.edit().putString(KEY_CONSUMER_ID, consumer != null ? consumer.getUserKey() : null).apply();
    }

    /**
     * Neither this flag nor userVerifiedKey is removed by clearLoginData, clearProfileData or
     * clearWalletData.
     */
    public void setUserRegistered(boolean z) {
        this.prefs.edit().putBoolean(userRegisteredKey, z).apply();
    }

    public void setUserVerified(boolean z) {
        this.prefs.edit().putBoolean(userVerifiedKey, z).apply();
    }

    /**
     * What a login left: its type and the external accounts' users, tokens and registrations.
     */
    public void clearLoginData() {
        // Eight keys in one apply(); the consumer key and KEY_LOGGED_IN are not among them, so
        // they survive this call.
        this.prefs.edit().remove(externalLoginTypeKey).remove(facebookTokenKey).remove(facebookUserKey).remove(facebookRegistrationKey).remove(googleUserKey).remove(googleRegistrationKey).remove(azureUserKey).remove(loginNotificationShownKey).apply();
    }

    /**
     * The consumer's own details and the notifications made from them.
     */
    public void clearProfileData() {
        // The expiry notification date is not touched here; clearWalletData removes it.
        this.prefs.edit().remove(emailKey).remove(upcomingBirthdayNotificationDateKey).remove(birthdayNotificationDateKey).apply();
    }

    /**
     * The wallet's sync state, counts and the notifications made from its items.
     */
    public void clearWalletData() {
        // Eleven keys removed in one apply(); the web forwarding keys and the birthday dates are
        // not among them, so those survive unless their own clear methods run.
        this.prefs.edit().remove(walletSyncDateKey).remove(walletSyncSuccessKey).remove(totalWalletCount).remove(lastWalletCount).remove(unreadWalletCountPushEnabled).remove(unreadWalletCountPushDisabled).remove(lastDetailKey).remove(expiryNotificationDateKey).remove(stampNotificationKey).remove(stampNotificationValueKey).remove(notificationRewardCountKey).apply();
    }

}
