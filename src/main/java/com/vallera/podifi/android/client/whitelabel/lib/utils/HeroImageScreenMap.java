/*
 * Maps each HeroImageScreen constant, by ordinal, to a fixed case number from 1 to 17. Code
 * switching on a screen can then use numbers that do not shift when the enum's order changes.
 * Constants without an entry keep the default 0, MENUBAR among them.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import com.vallera.podifi.android.sdk.model.HeroImageScreen;

/**
 * Ordinal lookup table for switches over {@link HeroImageScreen}.
 */
public abstract class HeroImageScreenMap {
    /**
     * Sized from the enum when the class loads, so every ordinal is a valid index. For example,
     * HOME yields 1, WALLET yields 7 and any unlisted constant yields 0.
     */
    public static final int[] $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen = new int[HeroImageScreen.values().length];

    static {
        // Each entry has its own try, so a constant absent from the enum at run time raises
        // NoSuchFieldError only for itself. That entry is skipped and stays 0, and the rest are
        // still filled.
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.HOME.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.BROWSE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.TAG.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.LOCATION.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.LOYALTY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.OFFER.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.WALLET.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.WEB.ordinal()] = 8;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.FACEBOOK.ordinal()] = 9;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.TWITTER.ordinal()] = 10;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.MAP.ordinal()] = 11;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.ACCOUNT.ordinal()] = 12;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.PROMOTION.ordinal()] = 13;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.MEMBERSHIP.ordinal()] = 14;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.BARCODE.ordinal()] = 15;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.VERIFICATION.ordinal()] = 16;
        } catch (NoSuchFieldError e) {}
        // This is the last case number; the numbers follow the listing order here, not the enum's
        // ordinals.
        try {
            $SwitchMap$com$vallera$podifi$android$sdk$model$HeroImageScreen[HeroImageScreen.RESET_PASSWORD.ordinal()] = 17;
        } catch (NoSuchFieldError e) {}
    }
}
