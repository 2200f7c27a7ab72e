package com.vallera.podifi.android.lib.resource.core;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.resource.incentifi.TagResource;
import com.vallera.podifi.android.lib.resource.util.NearbyDeserializer;
import com.vallera.podifi.android.lib.resource.util.WalletDeliveryResourceDeserializer;
import com.vallera.podifi.android.sdk.model.Configuration;
import com.vallera.podifi.android.sdk.model.HeroImage;
import com.vallera.podifi.android.sdk.model.Invite;
import com.vallera.podifi.android.sdk.model.SearchResult;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.List;
import java.util.Map;

/**
 * The platform's answer to a search, one list for each searched type. Nearby and wallet
 * items are told apart by their "type" (NearbyDeserializer, WalletDeliveryResourceDeserializer).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResultResource implements SearchResult {

    @JsonProperty("nearby")
    @JsonDeserialize(using = NearbyDeserializer.class)
    private List<Object> nearby;

    @JsonProperty("wallet")
    @JsonDeserialize(using = WalletDeliveryResourceDeserializer.class)
    private List<Object> wallet;

    @JsonProperty("sites")
    private List<SiteResource> sites;

    @JsonProperty("tags")
    private List<TagResource> tags;

    @JsonProperty("invites")
    private List<InviteResource> invites;

    @JsonProperty("heroImages")
    private List<HeroImageResource> heroImages;

    @JsonProperty("welcomeImages")
    private List<HeroImageResource> welcomeImages;

    @JsonProperty("menuImages")
    private List<HeroImageResource> menuImages;

    @JsonProperty("configuration")
    private ConfigurationResource configuration;

    public SearchResultResource() {
    }

    /**
     * Sets the configuration from its settings; null leaves no configuration.
     */
    public void setConfigurationMap(final Map<String, Object> values) {
        this.configuration = values != null ? (ConfigurationResource) Configuration.get(values) : null;
    }

    public List<Object> getNearby() {
        return nearby;
    }

    public void setNearby(final List<Object> nearby) {
        this.nearby = nearby;
    }

    public List<Object> getWallet() {
        return wallet;
    }

    public void setWallet(final List<Object> wallet) {
        this.wallet = wallet;
    }

    /**
     * The sites as the app reads them; the list holds SiteResource items.
     */
    @SuppressWarnings("unchecked")
    public List<Site> getSites() {
        return (List) sites;
    }

    public void setSites(final List<SiteResource> sites) {
        this.sites = sites;
    }

    /**
     * The tags as the app reads them; the list holds TagResource items.
     */
    @SuppressWarnings("unchecked")
    public List<Tag> getTags() {
        return (List) tags;
    }

    public void setTags(final List<TagResource> tags) {
        this.tags = tags;
    }

    /**
     * The invites as the app reads them; the list holds InviteResource items.
     */
    @SuppressWarnings("unchecked")
    public List<Invite> getInvites() {
        return (List) invites;
    }

    public void setInvites(final List<InviteResource> invites) {
        this.invites = invites;
    }

    /**
     * The heroImages as the app reads them; the list holds HeroImageResource items.
     */
    @SuppressWarnings("unchecked")
    public List<HeroImage> getHeroImages() {
        return (List) heroImages;
    }

    public void setHeroImages(final List<HeroImageResource> heroImages) {
        this.heroImages = heroImages;
    }

    /**
     * The welcomeImages as the app reads them; the list holds HeroImageResource items.
     */
    @SuppressWarnings("unchecked")
    public List<HeroImage> getWelcomeImages() {
        return (List) welcomeImages;
    }

    public void setWelcomeImages(final List<HeroImageResource> welcomeImages) {
        this.welcomeImages = welcomeImages;
    }

    /**
     * The menuImages as the app reads them; the list holds HeroImageResource items.
     */
    @SuppressWarnings("unchecked")
    public List<HeroImage> getMenuImages() {
        return (List) menuImages;
    }

    public void setMenuImages(final List<HeroImageResource> menuImages) {
        this.menuImages = menuImages;
    }

    public ConfigurationResource getConfiguration() {
        return configuration;
    }

    public void setConfiguration(final ConfigurationResource configuration) {
        this.configuration = configuration;
    }
}
