package com.vallera.podifi.android.sdk.model;

/**
 * How a hero image shows its text: the text, its alignment and colours (colours as "#RRGGBB").
 */
public interface HeroImageSettings {

    String getTextOnImage();

    String getTextAlign();

    String getVerticalAlign();

    String getTextColour();

    String getBackgroundColour();

    HeroImageDisplayMode getDisplayMode();
}
