package com.vallera.podifi.android.sdk.model;

/**
 * How a hero image is shown; DEFAULT when the platform names none.
 */
public enum HeroImageDisplayMode {
    DEFAULT
}
