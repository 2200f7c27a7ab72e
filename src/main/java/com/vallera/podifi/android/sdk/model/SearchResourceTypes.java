/*
 * Static factories for search resource types, each wrapping one fixed name in a new
 * NamedSearchResourceType. Every call builds a new instance instead of returning a shared one, so
 * two calls never return the same reference.
 */
package com.vallera.podifi.android.sdk.model;

import J7.NamedSearchResourceType;

/**
 * Factory to construct specific implementations of the search resource type.
 */

public class SearchResourceTypes {

    /**
     * These lowercase names are the only values handed to NamedSearchResourceType here, so
     * changing one changes what its factory produces.
     */
    private static final String CONFIGURATION = "configuration";
    private static final String HERO_IMAGE = "hero_image";
    private static final String INVITE = "invite";
    private static final String MENU_IMAGE = "menu_image";
    private static final String NEARBY = "nearby";
    private static final String SITE = "site";
    private static final String TAG = "tag";
    private static final String WALLET = "wallet";
    private static final String WELCOME_IMAGE = "welcome_image";

    /**
     * Each factory takes no input; the only difference between them is which name constant is
     * wrapped.
     */
    public static SearchResourceType configurationType() {
        return new NamedSearchResourceType(CONFIGURATION);
    }

    public static SearchResourceType heroImageType() {
        return new NamedSearchResourceType(HERO_IMAGE);
    }

    public static SearchResourceType inviteType() {
        return new NamedSearchResourceType(INVITE);
    }

    public static SearchResourceType menuImageType() {
        return new NamedSearchResourceType(MENU_IMAGE);
    }

    public static SearchResourceType nearbyType() {
        return new NamedSearchResourceType(NEARBY);
    }

    public static SearchResourceType siteType() {
        return new NamedSearchResourceType(SITE);
    }

    public static SearchResourceType tagType() {
        return new NamedSearchResourceType(TAG);
    }

    public static SearchResourceType walletType() {
        return new NamedSearchResourceType(WALLET);
    }

    public static SearchResourceType welcomeImageType() {
        return new NamedSearchResourceType(WELCOME_IMAGE);
    }
}
