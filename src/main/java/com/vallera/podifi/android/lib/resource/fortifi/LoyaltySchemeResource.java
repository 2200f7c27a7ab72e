/*
 * Describes one loyalty scheme as Jackson reads it from the platform. It covers identity, display
 * text and images, stamp layout, collection type, state and its dates, the site, site groups,
 * tags, reward tiers, terms and transaction history, plus the consumer's balance in loyaltyPoints.
 * List fields typed by model types are built from their resource classes through contentAs, and
 * collectionType goes through its own serializer and deserializer. The JsonIgnore getters derive
 * location and wallet data from site and loyaltyPoints instead of storing them, so they follow
 * whatever those fields hold at the time of the call. SearchResultClientAdapter fills
 * loyaltyPoints when a wallet balance names this scheme.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.vallera.podifi.android.lib.resource.core.SiteResource;
import com.vallera.podifi.android.lib.resource.core.TermsAndConditionsResource;
import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.lib.resource.incentifi.TagResource;
import com.vallera.podifi.android.lib.resource.util.LoyaltySchemeCollectionTypeDeserializer;
import com.vallera.podifi.android.lib.resource.util.LoyaltySchemeCollectionTypeSerializer;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.SiteGroup;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * A loyalty scheme as the platform sends it (nearby with the "type" STAMP or POINT), holding the
 * consumer's balance once joined. Its location is that of its site.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltySchemeResource implements LoyaltyScheme {

    @JsonProperty("loyaltySchemeKey")
    private String loyaltySchemeKey;

    @JsonProperty("type")
    private LoyaltyScheme.Type type;

    @JsonProperty("name")
    private String name;

    @JsonProperty("description")
    private String description;

    @JsonProperty("accountName")
    private String accountName;

    @JsonProperty("cardImageUrl")
    private String cardImageUrl;

    @JsonProperty("stampImageUrl")
    private String stampImageUrl;

    /**
     * Primitive int, so it is 0 when the JSON leaves it out.
     */
    @JsonProperty("stampsPerRow")
    private int stampsPerRow;

    /**
     * Both directions use the custom classes, so the JSON form of collectionType is whatever
     * LoyaltySchemeCollectionTypeSerializer and its deserializer produce, not Jackson's default
     * mapping for the type.
     */
    @JsonProperty("collectionType")
    @JsonSerialize(using = LoyaltySchemeCollectionTypeSerializer.class)
    @JsonDeserialize(using = LoyaltySchemeCollectionTypeDeserializer.class)
    private LoyaltySchemeCollectionType collectionType;

    /**
     * state and stateChangedOn are kept as sent; nothing in this class compares dates or changes
     * the state.
     */
    @JsonProperty("state")
    private LoyaltySchemeState state;

    @JsonProperty("stateChangedOn")
    private Date stateChangedOn;

    @JsonProperty("closedMessage")
    private String closedMessage;

    /**
     * The end, expiry, status and voucher dates are stored as Jackson parses them. No date here is
     * checked against another or against the current time.
     */
    @JsonProperty("end")
    private Date end;

    @JsonProperty("expiryDate")
    private Date expiryDate;

    @JsonProperty("statusChanged")
    private Date statusChanged;

    @JsonProperty("voucherStart")
    private Date voucherStart;

    @JsonProperty("voucherExpiry")
    private Date voucherExpiry;

    /**
     * The scheme's location comes from this site's address through SiteResource.getLocation, so
     * without a site there is no location.
     */
    @JsonProperty("site")
    private SiteResource site;

    /**
     * Elements are built as SiteGroupResource; the field keeps the SiteGroup model type.
     */
    @JsonProperty("siteGroups")
    @JsonDeserialize(contentAs = SiteGroupResource.class)
    private List<SiteGroup> siteGroups;

    /**
     * Elements are built as TagResource.
     */
    @JsonProperty("tags")
    @JsonDeserialize(contentAs = TagResource.class)
    private List<Tag> tags;

    /**
     * Elements are built as RewardTierResource, in the order of the JSON array.
     */
    @JsonProperty("rewardTiers")
    @JsonDeserialize(contentAs = RewardTierResource.class)
    private List<RewardTier> rewardTiers;

    @JsonProperty("termsAndConditions")
    private TermsAndConditionsResource termsAndConditions;

    /**
     * Null when the JSON has no "loyaltyPoints" and nothing has attached a balance;
     * getWalletItemId and getWalletState read it.
     */
    @JsonProperty("loyaltyPoints")
    private LoyaltySchemeBalanceResource loyaltyPoints;

    /**
     * There is no contentAs here, so Jackson builds the elements as Transaction itself.
     */
    @JsonProperty("transactionHistory")
    private List<Transaction> transactionHistory;

    public LoyaltySchemeResource() {
    }

    @JsonIgnore
    public Location getLocation() {
        // Delegates to the site, so each call builds a new Location from the site's address. It
        // gives null when either the site or its address is missing.
        return site != null ? site.getLocation() : null;
    }

    @JsonIgnore
    public List<Location> getLocations() {
        // Wraps the single derived location: one element when the site has coordinates, an empty
        // list otherwise, and never null. Both kinds of list are immutable, so callers cannot add
        // to them.
        final Location location = getLocation();
        return location != null ? Collections.singletonList(location) : Collections.<Location>emptyList();
    }

    /**
     * A joined scheme is known in the wallet by its balance's transaction.
     */
    @JsonIgnore
    public String getWalletItemId() {
        // With no balance the id is null; otherwise it is the balance's transactionId, which may
        // itself be null.
        return loyaltyPoints != null ? loyaltyPoints.getTransactionId() : null;
    }

    @JsonIgnore
    public WalletItem.State getWalletState() {
        // Falls back to DEFAULT when there is no balance or the balance has no state, so this
        // never returns null. For example, a scheme read from nearby JSON without loyaltyPoints
        // reports DEFAULT.
        return loyaltyPoints != null && loyaltyPoints.getWalletState() != null
                ? loyaltyPoints.getWalletState() : WalletItem.State.DEFAULT;
    }

    public String getLoyaltySchemeKey() {
        return loyaltySchemeKey;
    }

    public void setLoyaltySchemeKey(final String loyaltySchemeKey) {
        this.loyaltySchemeKey = loyaltySchemeKey;
    }

    public LoyaltyScheme.Type getType() {
        return type;
    }

    public void setType(final LoyaltyScheme.Type type) {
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

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(final String accountName) {
        this.accountName = accountName;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public void setCardImageUrl(final String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getStampImageUrl() {
        return stampImageUrl;
    }

    public void setStampImageUrl(final String stampImageUrl) {
        this.stampImageUrl = stampImageUrl;
    }

    public int getStampsPerRow() {
        return stampsPerRow;
    }

    public void setStampsPerRow(final int stampsPerRow) {
        this.stampsPerRow = stampsPerRow;
    }

    public LoyaltySchemeCollectionType getCollectionType() {
        return collectionType;
    }

    public void setCollectionType(final LoyaltySchemeCollectionType collectionType) {
        this.collectionType = collectionType;
    }

    public LoyaltySchemeState getState() {
        return state;
    }

    public void setState(final LoyaltySchemeState state) {
        this.state = state;
    }

    public Date getStateChangedOn() {
        return stateChangedOn;
    }

    public void setStateChangedOn(final Date stateChangedOn) {
        this.stateChangedOn = stateChangedOn;
    }

    public String getClosedMessage() {
        return closedMessage;
    }

    public void setClosedMessage(final String closedMessage) {
        this.closedMessage = closedMessage;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(final Date end) {
        this.end = end;
    }

    public Date getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(final Date expiryDate) {
        this.expiryDate = expiryDate;
    }

    public Date getStatusChanged() {
        return statusChanged;
    }

    public void setStatusChanged(final Date statusChanged) {
        this.statusChanged = statusChanged;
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

    public SiteResource getSite() {
        return site;
    }

    public void setSite(final SiteResource site) {
        this.site = site;
    }

    public List<SiteGroup> getSiteGroups() {
        return siteGroups;
    }

    public void setSiteGroups(final List<SiteGroup> siteGroups) {
        this.siteGroups = siteGroups;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(final List<Tag> tags) {
        this.tags = tags;
    }

    public List<RewardTier> getRewardTiers() {
        return rewardTiers;
    }

    public void setRewardTiers(final List<RewardTier> rewardTiers) {
        this.rewardTiers = rewardTiers;
    }

    public TermsAndConditionsResource getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(final TermsAndConditionsResource termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public LoyaltySchemeBalanceResource getLoyaltyPoints() {
        return loyaltyPoints;
    }

    /**
     * Replaces the balance; getWalletItemId and getWalletState read this field on each call, so
     * they see the new balance at once.
     */
    public void setLoyaltyPoints(final LoyaltySchemeBalanceResource loyaltyPoints) {
        this.loyaltyPoints = loyaltyPoints;
    }

    public List<Transaction> getTransactionHistory() {
        return transactionHistory;
    }

    public void setTransactionHistory(final List<Transaction> transactionHistory) {
        this.transactionHistory = transactionHistory;
    }
}
