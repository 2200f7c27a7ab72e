/*
 * Enumerates the five hero image layout styles; the constants carry no state.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

public enum HeroImageStyle {
    HERO_IMAGE_STYLE_LIST,
    HERO_IMAGE_STYLE_1PLUS2,
    HERO_IMAGE_STYLE_1FULLSIZE,
    HERO_IMAGE_STYLE_1FULLSIZE_SQUARE,
    HERO_IMAGE_STYLE_GRID;

    HeroImageStyle() {
    }
}
