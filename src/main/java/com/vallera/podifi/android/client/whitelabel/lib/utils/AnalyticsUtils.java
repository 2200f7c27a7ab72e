package com.vallera.podifi.android.client.whitelabel.lib.utils;

import java.util.Locale;

/**
 * The screens reported to analytics, found from the shown fragment's simple class name.
 * UNMAPPED screens are not reported; OfferCardHelper refines WEB into PRIVACY or TERMS and
 * REGISTER into EDIT_PROFILE from the screen's arguments.
 */
public enum AnalyticsUtils {

    OFFER,

    SCHEME,

    SITE,

    WEB,

    PRIVACY,

    TERMS,

    REGISTER,

    EDIT_PROFILE,

    UNMAPPED;

    public final String screenName = name().toLowerCase(Locale.ROOT);

    public static AnalyticsUtils screenName(String fragmentName) {
        if (fragmentName == null) {
            return UNMAPPED;
        }
        switch (fragmentName) {
            case "OfferDetailFragment":
                return OFFER;
            case "LoyaltyDetailFragment":
            case "LoyaltySchemeFragment":
                return SCHEME;
            case "SiteDetailFragment":
                return SITE;
            case "WebViewFragment":
            case "MabWebViewFragment":
                return WEB;
            case "RegistrationFragment":
                return REGISTER;
            default:
                return UNMAPPED;
        }
    }
}
