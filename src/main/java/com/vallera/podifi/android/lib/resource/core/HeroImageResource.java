/*
 * Jackson maps each field to the JSON member named in its @JsonProperty and skips unknown members
 * on read. The screen field goes through the custom HeroImageScreen serializer and deserializer.
 * The nested settings object is bound as a HeroImageSettingsResource, and the getters serve the
 * HeroImage interface.
 */
package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vallera.podifi.android.lib.resource.util.HeroImageScreenDeserializer;
import com.vallera.podifi.android.lib.resource.util.HeroImageScreenSerializer;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.HeroImage.HeroVerificationMethod;
import com.vallera.podifi.android.sdk.model.HeroImageScreen;

/**
 * A hero, welcome or menu image and the screen it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeroImageResource implements HeroImage {

    @JsonProperty("imageUrl")
    private String imageUrl;

    /**
     * The screen is converted only through HeroImageScreenSerializer and
     * HeroImageScreenDeserializer, so its JSON form depends on those two classes. Changing one
     * without the other can break a write followed by a read.
     */
    @JsonProperty("screen")
    @JsonSerialize(using = HeroImageScreenSerializer.class)
    @JsonDeserialize(using = HeroImageScreenDeserializer.class)
    private HeroImageScreen screen;

    @JsonProperty("screenTitle")
    private String screenTitle;

    @JsonProperty("resource")
    private String resource;

    @JsonProperty("menuKey")
    private String menuKey;

    /**
     * An int, so a missing "order" reads as 0 and ties with an explicit 0. Nothing in this class
     * sorts by it.
     */
    @JsonProperty("order")
    private int order;

    /**
     * A missing "post" reads as false.
     */
    @JsonProperty("post")
    private boolean post;

    /**
     * Unlike screen, this field uses Jackson's default handling for its type.
     */
    @JsonProperty("verificationMethod")
    private HeroVerificationMethod verificationMethod;

    /**
     * Typed as the concrete HeroImageSettingsResource so Jackson knows which class to build for
     * the nested "settings" object. An interface type here would need extra type information to
     * deserialize.
     */
    @JsonProperty("settings")
    private HeroImageSettingsResource settings;

    public HeroImageResource() {
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public HeroImageScreen getScreen() {
        return screen;
    }

    public void setScreen(final HeroImageScreen screen) {
        this.screen = screen;
    }

    public String getScreenTitle() {
        return screenTitle;
    }

    public void setScreenTitle(final String screenTitle) {
        this.screenTitle = screenTitle;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(final String resource) {
        this.resource = resource;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public void setMenuKey(final String menuKey) {
        this.menuKey = menuKey;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(final int order) {
        this.order = order;
    }

    public boolean isPost() {
        return post;
    }

    public void setPost(final boolean post) {
        this.post = post;
    }

    public HeroVerificationMethod getVerificationMethod() {
        return verificationMethod;
    }

    public void setVerificationMethod(final HeroVerificationMethod verificationMethod) {
        this.verificationMethod = verificationMethod;
    }

    public HeroImageSettingsResource getSettings() {
        return settings;
    }

    public void setSettings(final HeroImageSettingsResource settings) {
        this.settings = settings;
    }
}
