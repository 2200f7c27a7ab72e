package com.vallera.podifi.android.sdk.model;

/**
 * An image of the home screen, the welcome pages or the menu, and the screen it opens.
 */
public interface HeroImage {

    /**
     * What the consumer must have verified before the image's screen opens.
     */
    enum HeroVerificationMethod {
        NONE,
        EMAIL,
        SMS
    }

    String getImageUrl();

    HeroImageScreen getScreen();

    String getScreenTitle();

    /**
     * The screen's resource: a tag key, a web address or the like, as the screen needs.
     */
    String getResource();

    String getMenuKey();

    /**
     * Place in the carousel or menu; a negative order hides the image there.
     */
    int getOrder();

    boolean isPost();

    HeroVerificationMethod getVerificationMethod();

    HeroImageSettings getSettings();
}
