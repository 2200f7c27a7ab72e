package com.vallera.podifi.android.sdk.model;

/**
 * One stamp of a stamp card: its number, whether it is collected and the site it stands for.
 */
public interface LoyaltySchemeBalanceStampCollection {

    int getStamp();

    boolean isCollected();

    Site getSite();
}
