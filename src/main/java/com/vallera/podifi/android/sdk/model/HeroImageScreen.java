/*
 * Plain enum of screen identifiers with no fields or methods; each constant is known only by its
 * name and ordinal.
 */
package com.vallera.podifi.android.sdk.model;

/**
 * Screen for hero image.
 */

public enum HeroImageScreen {

    HOME, BROWSE, TAG, LOCATION, LOYALTY, OFFER, WALLET, TWITTER, FACEBOOK, WEB, MAP, ACCOUNT,
    BARCODE, PROMOTION, RESET_PASSWORD, VERIFICATION, EMAIL_VERIFICATION, RECHARGE, MEMBERSHIP,
    POINT, MENUBAR, HERO, INVITE, APPLICATION
}
