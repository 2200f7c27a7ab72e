/*
 * Exposes typed values read from a Configuration key-value store, where each getter reads one key
 * and returns a fixed default when it is unset. A few getters parse the stored strings further,
 * decoding an app-switch JSON list, a "lat,lng" default location and an identity service name. A
 * static helper pulls the android version out of a JSON string. The constructor also builds the
 * theme palette from this settings object.
 */
package com.vallera.podifi.android.client.whitelabel.lib.model;

import logging.AppLogger;

import android.location.Location;

import com.fasterxml.jackson.core.type.TypeReference;
import com.google.android.gms.internal.measurement.StringHelpers;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.JsonSerializer2;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeColorPalette;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Configuration;

import enums.EnumValues;



import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppSettings {
    /**
     * Never null: a missing configuration is replaced by one built from an empty map, so every
     * getter then returns its default.
     */
    public final Configuration configuration;
    public final ThemeColorPalette themeHolder;

    public AppSettings(WhiteLabelApplication app, Configuration configuration) {
        this.configuration = configuration == null ? Configuration.get(Collections.emptyMap()) : configuration;
        // Runs after configuration is assigned, since the palette receives this object while it is
        // still being constructed.
        this.themeHolder = new ThemeColorPalette(app, this);
    }

    /**
     * Parses a JSON object and passes its "android" entry on. Returns null for blank input or
     * unparseable JSON, and null for a missing or null key.
     */
    public static String parseAndroidVersion(String str) {
        String result = null;
        if (!AppUtils.isStringBlank(str)) {
            try {
                // For example, {"android":"2.3.1"} yields extractVersionString("2.3.1");
                // non-string values go through toString first.
                Map map = (Map) JsonSerializer2.INSTANCE.readValue(Map.class, str);
                Object android = map.get("android");
                result = android != null ? AppUtils.extractVersionString(android.toString()) : null;

            } catch (IOException ex) {
                // Only IOException is caught here, and result stays null.
                AppLogger.log.error("Failed to map %s to version", str);
            }
        }
        return result;
    }

    public final double getAspectRatio() {
        return configuration.getDouble("aspectRatio", 2.1333);
    }

    public final double getHomeScreenBorder() {
        return configuration.getDouble("homeScreenBorder", -1);
    }

    /** Width to height ratio of the resource cards; the image ratio's default when not set. */
    public final double getCardAspectRatio() {
        return configuration.getDouble("cardAspectRatio", 2.1333);
    }

    /** Distance in metres within which sites are searched for. */
    public final double getMaxDistance() {
        return configuration.getDouble("maxDistance", 10000.0);
    }

    /** Whether the login screen offers registration. */
    public final boolean isRegistrationEnabled() {
        return configuration.getBoolean("registrationEnabled", true);
    }

    /**
     * The width of hero images in percent of the screen width; negative (the default) when they
     * keep their own width.
     */
    public final double screenWidthRatio() {
        return configuration.getDouble("screenWidthRatio", -1);
    }

    /** The fields the login screen asks for, such as "username" or "email"; null when not set. */
    public final String loginFields() {
        return configuration.getString("loginFields", null);
    }


    public String getTexts() {
        return configuration.getString("texts", null);
    }

    public final boolean isGoogleLoginEnabled() {
        return configuration.getBoolean("googleLogin", true);
    }

    public boolean isEnhancedRegistration() {
        // This is a case-sensitive exact match; an unset key reads as "standard" and gives false.
        return configuration.getString("registrationTemplate", "standard").equals("enhanced");
    }

    public String getRegistrationFields() {
            return configuration.getString("registrationFields", null);
    }

    public String getMandatoryFields() {
        return configuration.getString("mandatoryFields", null);
    }

    public String getOptIns() {
            return configuration.getString("optIns", null);
    }

    public final String getSelectOption(int idx) {
        // For example, idx 2 reads the key "select2".
        String key = "select" + idx;
        return configuration.getString(key, null);
    }

    public final ArrayList<AppSwitch> getAppSwitches() {
        // The appSwitch value is a JSON array of AppSwitch objects; an unset or empty value yields
        // an empty list.
        String strSwitches = configuration.getString("appSwitch", null);
        ArrayList<AppSwitch> list = new ArrayList<>();
        if (strSwitches != null && !strSwitches.isEmpty()) {
            // A parse failure is logged and leaves the list empty, since addAll runs only after
            // the whole list has been read.
            try {
                //noinspection unchecked
                list.addAll((Collection<? extends AppSwitch>) JsonSerializer2.INSTANCE
                        .readValue(strSwitches, new TypeReference<List<AppSwitch>>() {
                        }));
            } catch (Exception ex) {
                AppLogger.log.error(ex, "App Switch Failed to convert app switches");
            }

        }

        // Entries with a blank channel key are dropped; the loop runs backwards so each removal
        // leaves the unvisited lower indices in place.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (AppUtils.isStringBlank(list.get(i).getChannelKey())) {
                list.remove(i);
            }
        }
        return list;
    }


    public final double getSearchRadius() {
        return this.configuration.getDouble("searchRadius", 1000d);
    }

    public final Location getDefaultLocation() {
        String defLocationStr = this.configuration.getString("defaultLocation", null);
        Location result = null;
        if (defLocationStr != null) {
            try {
                // Strings of three characters or fewer, such as "1,2", are rejected; "51.5,-0.12"
                // splits into lat 51.5 and lng -0.12, while "1,2,3" splits into three parts and
                // yields null.
                if (defLocationStr.length() > 3) {

                    String[] strArr = defLocationStr.split(",");
                    if (strArr.length == 2) {

                        // Double.parseDouble throws on a non-numeric part; the catch below logs it
                        // and the method returns null.
                        double lat = Double.parseDouble(strArr[0]);
                        double lng = Double.parseDouble(strArr[1]);

                        // new instance location
                        result = new Location(WhiteLabelUtils.class.getSimpleName());
                        result.setLatitude(lat);
                        result.setLongitude(lng);
                    }
                }
            } catch (Exception ex) {
                AppLogger.log.error(ex, "Exception when getting location from str: " + defLocationStr);
            }
        }
        return result;
    }

    public final int getIdentityServiceType() {
        // An unset key is matched as the name "DEFAULT", like any configured value.
        String identityServiceName = this.configuration.getString("identityService", "DEFAULT");
        // Compares the identityService value case-insensitively with StringHelpers.x of each type. No match
        // returns 1.
        int[] idServiceTypes = EnumValues.values(2);
        // Returns the first listed type whose name matches, so the order of the array decides
        // ties.
        for (int sType : idServiceTypes) {
            if (StringHelpers.identityServiceName(sType).equalsIgnoreCase(identityServiceName)) {
                return sType;
            }
        }
        // falls back to the first identity service type
        return 1;
    }
}
