/*
 * Represents the consumer's standing in one loyalty scheme. Jackson fills it from wallet JSON, or
 * the constructor fills it from a WalletResource. Stamp collections are read as
 * StampCollectionResource elements, and the JSON "state" key lands in walletState. getWalletItemId
 * exposes the transaction id as the item's wallet identity without adding a key to the JSON.
 * SearchResultClientAdapter attaches each balance to its scheme and clears loyaltyScheme here, so
 * the two objects do not refer to each other.
 */
package com.vallera.podifi.android.lib.resource.fortifi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.vallera.podifi.android.lib.resource.util.WalletResource;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The consumer's balance in a loyalty scheme, as the wallet sends it (with the "type" STAMP,
 * POINT or STORED_VALUE and the scheme).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LoyaltySchemeBalanceResource implements LoyaltySchemeBalance {

    @JsonProperty("type")
    private String type;

    @JsonProperty("transactionId")
    private String transactionId;

    /**
     * Primitive int, so it is 0 when the JSON has no "pointsTotal".
     */
    @JsonProperty("pointsTotal")
    private int pointsTotal;

    /**
     * contentAs builds each element as StampCollectionResource while the field keeps the model
     * type.
     */
    @JsonProperty("stampCollection")
    @JsonDeserialize(contentAs = StampCollectionResource.class)
    private List<LoyaltySchemeBalanceStampCollection> stampCollection;

    @JsonProperty("passbookUrl")
    private String passbookUrl;

    @JsonProperty("displayValue")
    private String displayValue;

    /**
     * Bound to the JSON key "state", not "walletState".
     */
    @JsonProperty("state")
    private WalletItem.State walletState;

    @JsonProperty("loyaltyScheme")
    private LoyaltySchemeResource loyaltyScheme;

    public LoyaltySchemeBalanceResource() {
    }

    /**
     * The balance part of a wallet item.
     */
    public LoyaltySchemeBalanceResource(final WalletResource wallet) {
        this.type = wallet.getType();
        this.transactionId = wallet.getTransactionId();
        this.pointsTotal = wallet.getPointsTotal();
        // Copied into a new list only when present. A null source leaves this field null, and
        // later changes to the wallet's list do not reach this balance.
        if (wallet.getStampCollection() != null) {
            this.stampCollection = new ArrayList<>(wallet.getStampCollection());
        }
        this.passbookUrl = wallet.getPassbookUrl();
        this.displayValue = wallet.getDisplayValue();
        this.walletState = WalletItem.State.from(wallet.getState());
        // The scheme object itself is shared with the wallet, not copied.
        this.loyaltyScheme = wallet.getLoyaltyScheme();
    }

    /**
     * Jackson ignores this getter, so the id is not written twice; it returns the same value as
     * transactionId.
     */
    @JsonIgnore
    public String getWalletItemId() {
        return transactionId;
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

    public int getPointsTotal() {
        return pointsTotal;
    }

    public void setPointsTotal(final int pointsTotal) {
        this.pointsTotal = pointsTotal;
    }

    public List<LoyaltySchemeBalanceStampCollection> getStampCollection() {
        return stampCollection;
    }

    public void setStampCollection(final List<LoyaltySchemeBalanceStampCollection> stampCollection) {
        this.stampCollection = stampCollection;
    }

    public String getPassbookUrl() {
        return passbookUrl;
    }

    public void setPassbookUrl(final String passbookUrl) {
        this.passbookUrl = passbookUrl;
    }

    public String getDisplayValue() {
        return displayValue;
    }

    public void setDisplayValue(final String displayValue) {
        this.displayValue = displayValue;
    }

    public WalletItem.State getWalletState() {
        return walletState;
    }

    public void setWalletState(final WalletItem.State walletState) {
        this.walletState = walletState;
    }

    public LoyaltySchemeResource getLoyaltyScheme() {
        return loyaltyScheme;
    }

    public void setLoyaltyScheme(final LoyaltySchemeResource loyaltyScheme) {
        this.loyaltyScheme = loyaltyScheme;
    }
}
