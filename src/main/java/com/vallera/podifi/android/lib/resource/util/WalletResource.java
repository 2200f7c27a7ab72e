/*
 * Holds one wallet entry read from the platform's JSON. Each private field is bound through
 * @JsonProperty to the JSON key of the same name. The class-level ignoreUnknown setting makes the
 * mapper drop keys that have no field here, instead of failing. Jackson builds the object with the
 * no-argument constructor and fills it through the annotated fields or setters. Callers then read
 * the getters and check offer and loyaltyScheme to see which kind of entry it is. No field is
 * checked or given a default beyond what Java gives: references start null and pointsTotal starts
 * at 0.
 */
package com.vallera.podifi.android.lib.resource.util;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltySchemeResource;
import com.vallera.podifi.android.lib.resource.fortifi.StampCollectionResource;
import com.vallera.podifi.android.lib.resource.incentifi.OfferResource;
import com.vallera.podifi.android.sdk.model.OfferStatus;

import java.util.Date;
import java.util.List;

/**
 * One item of the wallet as the platform sends it, before it is told apart: an offer delivery
 * (with "offer") or a loyalty balance (with "loyaltyScheme"). Also the answer to a wallet state
 * change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WalletResource {

    /**
     * Kept as free text rather than an enum, so any value the platform sends is stored unchanged.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("state")
    private String state;

    /**
     * Unlike type and state, this maps to the OfferStatus enum. Under Jackson's default settings,
     * a status text that matches none of its constants makes reading the whole entry fail.
     */
    @JsonProperty("status")
    private OfferStatus status;

    @JsonProperty("statusChanged")
    private Date statusChanged;

    @JsonProperty("code")
    private String code;

    /**
     * A boxed Double, so an entry without a balance keeps null and can be told apart from a
     * balance of 0.0.
     */
    @JsonProperty("balance")
    private Double balance;

    @JsonProperty("voucherStart")
    private Date voucherStart;

    @JsonProperty("voucherExpiry")
    private Date voucherExpiry;

    @JsonProperty("passbookUrl")
    private String passbookUrl;

    @JsonProperty("offer")
    private OfferResource offer;

    @JsonProperty("loyaltyScheme")
    private LoyaltySchemeResource loyaltyScheme;

    /**
     * A primitive int, so a missing key leaves 0, and callers can't tell no points from a value
     * that was not sent.
     */
    @JsonProperty("pointsTotal")
    private int pointsTotal;

    /**
     * The list is stored and returned by reference with no copy, so changing the list from
     * getStampCollection changes this entry.
     */
    @JsonProperty("stampCollection")
    private List<StampCollectionResource> stampCollection;

    @JsonProperty("displayValue")
    private String displayValue;

    /**
     * The mapper needs this no-argument constructor to create the object before it fills the
     * fields.
     */
    public WalletResource() {
    }

    public String getType() {
        return type;
    }

    public void setType(final String type) {
        this.type = type;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(final String transactionId) {
        this.transactionId = transactionId;
    }

    public String getState() {
        return state;
    }

    public void setState(final String state) {
        this.state = state;
    }

    public OfferStatus getStatus() {
        return status;
    }

    public void setStatus(final OfferStatus status) {
        this.status = status;
    }

    public Date getStatusChanged() {
        return statusChanged;
    }

    public void setStatusChanged(final Date statusChanged) {
        this.statusChanged = statusChanged;
    }

    public String getCode() {
        return code;
    }

    public void setCode(final String code) {
        this.code = code;
    }

    public Double getBalance() {
        return balance;
    }

    public void setBalance(final Double balance) {
        this.balance = balance;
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

    public String getPassbookUrl() {
        return passbookUrl;
    }

    public void setPassbookUrl(final String passbookUrl) {
        this.passbookUrl = passbookUrl;
    }

    public OfferResource getOffer() {
        return offer;
    }

    public void setOffer(final OfferResource offer) {
        this.offer = offer;
    }

    public LoyaltySchemeResource getLoyaltyScheme() {
        return loyaltyScheme;
    }

    public void setLoyaltyScheme(final LoyaltySchemeResource loyaltyScheme) {
        this.loyaltyScheme = loyaltyScheme;
    }

    public int getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(final int pointsTotal) {
        this.pointsTotal = pointsTotal;
    }

    public List<StampCollectionResource> getStampCollection() {
        return stampCollection;
    }

    public void setStampCollection(final List<StampCollectionResource> stampCollection) {
        this.stampCollection = stampCollection;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(final String displayValue) {
        this.displayValue = displayValue;
    }
}
