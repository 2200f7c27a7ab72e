/*
 * Jackson binds an offer from JSON with its descriptive fields, flags, amounts, dates, status,
 * availability, blackouts, tags, site groups, objectives, and nested site and terms. Three getters
 * that Jackson skips derive values. getLocation takes the location from the site, getLocations
 * wraps it in a list of one or zero elements, and getWalletItemId prefers the transaction id and
 * falls back to the offer key. Blackouts and site groups start as empty collections, while tags
 * and objectives start as null.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.core.TermsAndConditionsResource;
import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.Collections;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An offer as the platform sends it. Nearby offers have the "type" MONETARY. Its location is
 * that of its site; the delivery fields (transaction, status, voucher dates, balance) are set on
 * the offers of the wallet (see OfferDeliveryResource).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferResource implements Offer {

    /**
     * getWalletItemId falls back to this key when no transaction id is set.
     */
    @JsonProperty("offerKey")
    private String offerKey;

    /**
     * The raw string as sent; nothing here checks its value.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("code")
    private String code;

    @JsonProperty("imageUrl")
    private String imageUrl;

    /**
     * This flag and the other primitive booleans down to advert read as false when their key is
     * missing.
     */
    @JsonProperty("withdrawn")
    private boolean withdrawn;

    @JsonProperty("multiple")
    private boolean multiple;

    @JsonProperty("rewardOffer")
    private boolean rewardOffer;

    @JsonProperty("giftCard")
    private boolean giftCard;

    @JsonProperty("verificationRequired")
    private boolean verificationRequired;

    @JsonProperty("advert")
    private boolean advert;

    @JsonProperty("offerRating")
    private Rating offerRating;

    /**
     * A boxed Double, like balance, so a missing amount stays null rather than 0.0.
     */
    @JsonProperty("amount")
    private Double amount;

    @JsonProperty("balance")
    private Double balance;

    @JsonProperty("currencyCode")
    private String currencyCode;

    @JsonProperty("timeZone")
    private String timeZone;

    @JsonProperty("campaignType")
    private String campaignType;

    @JsonProperty("passbookUrl")
    private String passbookUrl;

    /**
     * Jackson converts this and the other Date fields using the mapper's date settings.
     */
    @JsonProperty("start")
    private Date start;

    @JsonProperty("end")
    private Date end;

    @JsonProperty("voucherStart")
    private Date voucherStart;

    @JsonProperty("voucherExpiry")
    private Date voucherExpiry;

    @JsonProperty("publishedOn")
    private Date publishedOn;

    @JsonProperty("createdOn")
    private Date createdOn;

    @JsonProperty("statusChanged")
    private Date statusChanged;

    @JsonProperty("status")
    private OfferStatus status;

    /**
     * Set on wallet offers; when present, it wins over offerKey in getWalletItemId.
     */
    @JsonProperty("transactionId")
    private String transactionId;

    /**
     * The annotation ties the JSON key "state" to this field, whose Java name differs.
     */
    @JsonProperty("state")
    private WalletItem.State walletState;

    /**
     * Built as an OfferAvailabilitiesResource holding the seven weekday lists.
     */
    @JsonProperty("availability")
    private OfferAvailabilitiesResource availability;

    /**
     * Starts as an empty map, so JSON without "blackouts" gives an empty map rather than null.
     * contentAs makes Jackson build each value as a BlackoutResource, since Blackout is the
     * declared interface.
     */
    @JsonProperty("blackouts")
    @JsonDeserialize(contentAs = BlackoutResource.class)
    private Map<String, Blackout> blackouts = new HashMap<>();

    /**
     * contentAs builds each element as a TagResource. Unlike blackouts, this list has no initial
     * value, so a missing key leaves it null.
     */
    @JsonProperty("tags")
    @JsonDeserialize(contentAs = TagResource.class)
    private List<Tag> tags;

    /**
     * Starts empty, so a missing key gives an empty list of plain strings.
     */
    @JsonProperty("siteGroups")
    private List<String> siteGroups = new ArrayList<>();

    /**
     * Declared with Object elements, so Jackson fills it with untyped values such as maps, lists,
     * strings and numbers.
     */
    @JsonProperty("objectives")
    private List<Object> objectives;

    @JsonProperty("site")
    private SiteResource site;

    @JsonProperty("termsAndConditions")
    private TermsAndConditionsResource termsAndConditions;

    /**
     * Jackson needs this no-argument constructor before it calls the setters.
     */
    public OfferResource() {
    }

    /**
     * The offer's site's location, or null without a site.
     */
    @JsonIgnore
    public Location getLocation() {
        // Whatever the site's getLocation returns is passed through unchanged, including null.
        // Jackson skips this getter, so no "location" key is written.
        return site != null ? site.getLocation() : null;
    }

    @JsonIgnore
    public List<Location> getLocations() {
        // Gives a one-element list when there is a location and an empty list when there is not.
        // For example, an offer with a located site gives size 1, and one without a site gives
        // size 0. Both list kinds are immutable, so callers cannot add to them.
        final Location location = getLocation();
        return location != null ? Collections.singletonList(location) : Collections.<Location>emptyList();
    }

    /**
     * A wallet offer is known by its transaction, a nearby one by its key.
     */
    @JsonIgnore
    public String getWalletItemId() {
        // For example, transactionId "t1" with offerKey "k1" gives "t1". A null transactionId with
        // offerKey "k1" gives "k1", and when both are null the result is null.
        return transactionId != null ? transactionId : offerKey;
    }

    public String getOfferKey() {
        return offerKey;
    }

    public void setOfferKey(final String offerKey) {
        this.offerKey = offerKey;
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    @JsonIgnore
    public String getImageUri() {
        // The getter's name differs from the field and setter. @JsonIgnore keeps an "imageUri" key
        // out of JSON output, while the field annotation still maps "imageUrl".
        return imageUrl;
    }

    public void setImageUrl(final String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isWithdrawn() {
        return withdrawn;
    }

    public void setWithdrawn(final boolean withdrawn) {
        this.withdrawn = withdrawn;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public void setMultiple(final boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isRewardOffer() {
        return rewardOffer;
    }

    public void setRewardOffer(final boolean rewardOffer) {
        this.rewardOffer = rewardOffer;
    }

    public boolean isGiftCard() {
        return giftCard;
    }

    public void setGiftCard(final boolean giftCard) {
        this.giftCard = giftCard;
    }

    /**
     * Uses a get prefix rather than is, like getAdvert; the JSON key comes from the field
     * annotation.
     */
    public boolean getVerificationRequired() {
        return verificationRequired;
    }

    public void setVerificationRequired(final boolean verificationRequired) {
        this.verificationRequired = verificationRequired;
    }

    public boolean getAdvert() {
        return advert;
    }

    public void setAdvert(final boolean advert) {
        this.advert = advert;
    }

    public Rating getOfferRating() {
        return offerRating;
    }

    public void setOfferRating(final Rating offerRating) {
        this.offerRating = offerRating;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(final Double amount) {
        this.amount = amount;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(final Double balance) {
        this.balance = balance;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(final String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(final String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(final String campaignType) {
        this.campaignType = campaignType;
    }

    public String getPassbookUrl() {
        return passbookUrl;
    }

    public void setPassbookUrl(final String passbookUrl) {
        this.passbookUrl = passbookUrl;
    }

    public Date getStart() {
        return start;
    }

    public void setStart(final Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(final Date end) {
        this.end = end;
    }

    public Date getVoucherStart() {
        return voucherStart;
    }

    public void setVoucherStart(final Date voucherStart) {
        this.voucherStart = voucherStart;
    }

    public Date getVoucherExpiry() {
        return voucherExpiry;
    }

    public void setVoucherExpiry(final Date voucherExpiry) {
        this.voucherExpiry = voucherExpiry;
    }

    public Date getPublishedOn() {
        return publishedOn;
    }

    public void setPublishedOn(final Date publishedOn) {
        this.publishedOn = publishedOn;
    }

    public Date getCreatedOn() {
        return createdOn;
    }

    public void setCreatedOn(final Date createdOn) {
        this.createdOn = createdOn;
    }

    public Date getStatusChanged() {
        return statusChanged;
    }

    public void setStatusChanged(final Date statusChanged) {
        this.statusChanged = statusChanged;
    }

    public OfferStatus getStatus() {
        return status;
    }

    public void setStatus(final OfferStatus status) {
        this.status = status;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    public WalletItem.State getWalletState() {
        return walletState;
    }

    public void setWalletState(final WalletItem.State walletState) {
        this.walletState = walletState;
    }

    public OfferAvailabilitiesResource getAvailability() {
        return availability;
    }

    public void setAvailability(final OfferAvailabilitiesResource availability) {
        this.availability = availability;
    }

    public Map<String, Blackout> getBlackouts() {
        // Returns the map itself, not a copy, so changes to it show up in this offer.
        return blackouts;
    }

    public void setBlackouts(final Map<String, Blackout> blackouts) {
        // Replaces the initial empty map, and accepts null.
        this.blackouts = blackouts;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(final List<Tag> tags) {
        this.tags = tags;
    }

    public List<String> getSiteGroups() {
        // Returns the stored list itself; the setter below can replace it with null.
        return siteGroups;
    }

    public void setSiteGroups(final List<String> siteGroups) {
        this.siteGroups = siteGroups;
    }

    public List<Object> getObjectives() {
        return objectives;
    }

    public void setObjectives(final List<Object> objectives) {
        this.objectives = objectives;
    }

    public SiteResource getSite() {
        // The site that getLocation and getLocations read from.
        return site;
    }

    public void setSite(final SiteResource site) {
        this.site = site;
    }

    public TermsAndConditionsResource getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(final TermsAndConditionsResource termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }
}
