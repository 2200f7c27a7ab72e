/*
 * Jackson binds a wallet item from JSON. It holds the delivery data (transaction id, status, when
 * the status changed, wallet state, code, balance, voucher dates, passbook link) plus the nested
 * offer as an OfferResource. The wallet item id is the transaction id, exposed through a getter
 * that Jackson skips on output. OfferDeliveryResource extends this class and can fill the same
 * fields from a WalletResource instead of from JSON. Unknown keys are ignored.
 */
package com.vallera.podifi.android.lib.resource.incentifi;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.Date;

/**
 * An offer in the consumer's wallet: the delivery (its transaction, status, wallet state,
 * voucher) and the offer. The wallet sends it with the "type" MONETARY.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class OfferDeliveryBaseResource implements WalletItem {

    /**
     * The raw string as sent; nothing here checks that it is MONETARY.
     */
    @JsonProperty("type")
    private String type;

    @JsonProperty("transactionId")
    private String transactionId;

    @JsonProperty("status")
    private OfferStatus status;

    /**
     * Jackson converts the JSON value using the mapper's date settings; the same applies to both
     * voucher dates.
     */
    @JsonProperty("statusChanged")
    private Date statusChanged;

    /**
     * The annotation ties the JSON key "state" to this field, whose Java name differs.
     */
    @JsonProperty("state")
    private WalletItem.State walletState;

    @JsonProperty("code")
    private String code;

    /**
     * A boxed Double, so a missing or null "balance" stays null instead of becoming 0.0.
     */
    @JsonProperty("balance")
    private Double balance;

    @JsonProperty("voucherStart")
    private Date voucherStart;

    @JsonProperty("voucherExpiry")
    private Date voucherExpiry;

    @JsonProperty("passbookUrl")
    private String passbookUrl;

    /**
     * The nested offer object, built as an OfferResource.
     */
    @JsonProperty("offer")
    private OfferResource offer;

    /**
     * Used by Jackson and by the OfferDeliveryResource constructors.
     */
    public OfferDeliveryBaseResource() {
    }

    /**
     * Left out of JSON so that writing an instance adds no "walletItemId" key. It returns the
     * transaction id, so it is null whenever that id is.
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

    public WalletItem.State getWalletState() {
        return walletState;
    }

    public void setWalletState(final WalletItem.State walletState) {
        this.walletState = walletState;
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
}
