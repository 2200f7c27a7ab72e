/*
 * Jackson binds each field to the JSON member named in its @JsonProperty and skips unknown
 * members. The alignment, text and colour fields stay raw strings with no parsing or checks, while
 * displayMode alone goes through custom converters. HeroImageResource reads this object as its
 * nested "settings" member.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vallera.podifi.android.lib.resource.util.HeroImageDisplayModeDeserializer;
import com.vallera.podifi.android.lib.resource.util.HeroImageDisplayModeSerializer;
import com.vallera.podifi.android.sdk.model.HeroImageDisplayMode;
import com.vallera.podifi.android.sdk.model.HeroImageSettings;

/**
 * How a hero image shows its text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeroImageSettingsResource implements HeroImageSettings {

    @JsonProperty("textOnImage")
    private String textOnImage;

    @JsonProperty("textAlign")
    private String textAlign;

    @JsonProperty("verticalAlign")
    private String verticalAlign;

    /**
     * Colours stay as strings exactly as the JSON gives them. This class does not parse them, so a
     * malformed value is stored as is.
     */
    @JsonProperty("textColour")
    private String textColour;

    @JsonProperty("backgroundColour")
    private String backgroundColour;

    /**
     * displayMode passes only through HeroImageDisplayModeSerializer and
     * HeroImageDisplayModeDeserializer, so its JSON form is whatever those two classes agree on.
     * They must stay in step for a value to survive a write and a read back.
     */
    @JsonProperty("displayMode")
    @JsonSerialize(using = HeroImageDisplayModeSerializer.class)
    @JsonDeserialize(using = HeroImageDisplayModeDeserializer.class)
    private HeroImageDisplayMode displayMode;

    public HeroImageSettingsResource() {
    }

    public String getTextOnImage() {
        return textOnImage;
    }

    public void setTextOnImage(final String textOnImage) {
        this.textOnImage = textOnImage;
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(final String textAlign) {
        this.textAlign = textAlign;
    }

    public String getVerticalAlign() {
        return verticalAlign;
    }

    public void setVerticalAlign(final String verticalAlign) {
        this.verticalAlign = verticalAlign;
    }

    public String getTextColour() {
        return textColour;
    }

    public void setTextColour(final String textColour) {
        this.textColour = textColour;
    }

    public String getBackgroundColour() {
        return backgroundColour;
    }

    public void setBackgroundColour(final String backgroundColour) {
        this.backgroundColour = backgroundColour;
    }

    public HeroImageDisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(final HeroImageDisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
