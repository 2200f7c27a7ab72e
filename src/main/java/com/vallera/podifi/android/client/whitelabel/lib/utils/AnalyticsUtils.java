package com.vallera.podifi.android.client.whitelabel.lib.utils;

/**
 * AnalyticsUtils
 *
 * The screens that OfferCardHelper logs as screen views, each under its screen name, found from
 * the simple class name of the fragment that shows them. PRIVACY, TERMS and EDIT_PROFILE are
 * refined from WEB and REGISTER by the screen's arguments; UNMAPPED screens are not logged.
 */
public enum AnalyticsUtils {
    WEB("web"),
    PRIVACY("privacy"),
    TERMS("terms"),
    REGISTER("register"),
    EDIT_PROFILE("edit_profile"),
    OFFER("offer"),
    SCHEME("scheme"),
    SITE("site"),
    UNMAPPED("unmapped");

    /** The name the screen is logged under. */
    public final String screenName;

    AnalyticsUtils(String screenName) {
        this.screenName = screenName;
    }

    /**
     * @param fragmentName simple class name of the fragment shown
     * @return its screen, or UNMAPPED for a fragment that is not logged
     */
    public static AnalyticsUtils screenName(String fragmentName) {
        if (fragmentName == null) {
            return UNMAPPED;
        }
        switch (fragmentName) {
            case "WebViewFragment":
            case "MabWebViewFragment":
                return WEB;
            case "RegistrationFragment":
                return REGISTER;
            case "OfferDetailFragment":
            case "DetailFragment":
                return OFFER;
            case "LoyaltyDetailFragment":
            case "LoyaltySchemeFragment":
                return SCHEME;
            case "SiteDetailFragment":
                return SITE;
            default:
                return UNMAPPED;
        }
    }
}
