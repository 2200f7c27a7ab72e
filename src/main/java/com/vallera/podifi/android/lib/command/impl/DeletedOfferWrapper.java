/*
 * Gives listeners an Offer that reads as DELETED without changing the underlying object;
 * DeleteOfferCommand uses it when the local cache has no record to update. Every accessor forwards
 * to the wrapped offer on each call, so values reflect the wrapped object at the time of the call
 * rather than a snapshot. getStatus is the one method that ignores the wrapped value.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.location.Location;

import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Delegates to the wrapped offer but always reports it as deleted.
 */
public final class DeletedOfferWrapper implements Offer {
    /**
     * Every method except getStatus dereferences this, so it must be non-null for those accessors
     * to work.
     */
    public final Offer offer;

    /**
     * Keeps the reference as given; later changes to the wrapped offer show through every
     * forwarding accessor.
     */
    public DeletedOfferWrapper(Offer offer) {
        this.offer = offer;
    }

    @Override
    public final Double getAmount() {
        return this.offer.getAmount();
    }

    @Override
    public final boolean getAdvert() {
        return this.offer.getAdvert();
    }

    @Override
    public final OfferAvailabilities getAvailability() {
        return this.offer.getAvailability();
    }

    @Override
    public final Double getBalance() {
        return this.offer.getBalance();
    }

    @Override
    public final Map getBlackouts() {
        return this.offer.getBlackouts();
    }

    @Override
    public final String getCampaignType() {
        return this.offer.getCampaignType();
    }

    @Override
    public final String getCurrencyCode() {
        return this.offer.getCurrencyCode();
    }

    @Override
    public final Date getCreatedOn() {
        return this.offer.getCreatedOn();
    }

    @Override
    public final String getDescription() {
        return this.offer.getDescription();
    }

    @Override
    public final Date getEnd() {
        return this.offer.getEnd();
    }

    @Override
    public final String getImageUri() {
        return this.offer.getImageUri();
    }

    @Override
    public final List getLocations() {
        return this.offer.getLocations();
    }

    @Override
    public final String getName() {
        return this.offer.getName();
    }

    @Override
    public final String getOfferKey() {
        return this.offer.getOfferKey();
    }

    @Override
    public final Rating getOfferRating() {
        return this.offer.getOfferRating();
    }

    @Override
    public final String getPassbookUrl() {
        return this.offer.getPassbookUrl();
    }

    @Override
    public final Date getPublishedOn() {
        return this.offer.getPublishedOn();
    }

    @Override
    public final Site getSite() {
        return this.offer.getSite();
    }

    @Override
    public final Date getStart() {
        return this.offer.getStart();
    }

    /**
     * Still comes from the wrapped offer, so it does not reflect the DELETED status this wrapper
     * reports.
     */
    @Override
    public final Date getStatusChanged() {
        return this.offer.getStatusChanged();
    }

    @Override
    public final TermsAndConditions getTermsAndConditions() {
        return this.offer.getTermsAndConditions();
    }

    @Override
    public final String getTimeZone() {
        return this.offer.getTimeZone();
    }

    @Override
    public final String getTransactionId() {
        return this.offer.getTransactionId();
    }

    @Override
    public final Date getVoucherExpiry() {
        return this.offer.getVoucherExpiry();
    }

    @Override
    public final Date getVoucherStart() {
        return this.offer.getVoucherStart();
    }

    /**
     * Forwarded as is; wrapping does not detach the offer from its wallet item id.
     */
    @Override
    public final String getWalletItemId() {
        return this.offer.getWalletItemId();
    }

    /**
     * Forwarded unchanged, so the wallet state can differ from the DELETED status returned by
     * getStatus.
     */
    @Override
    public final WalletItem.State getWalletState() {
        return this.offer.getWalletState();
    }

    @Override
    public final boolean getVerificationRequired() {
        return this.offer.getVerificationRequired();
    }

    @Override
    public final List getObjectives() {
        return this.offer.getObjectives();
    }

    @Override
    public final List getTags() {
        return this.offer.getTags();
    }

    @Override
    public final boolean isGiftCard() {
        return this.offer.isGiftCard();
    }

    @Override
    public final boolean isMultiple() {
        return this.offer.isMultiple();
    }

    /**
     * Forwarded and independent of getStatus, so a wrapped offer can read as both deleted and not
     * withdrawn.
     */
    @Override
    public final boolean isWithdrawn() {
        return this.offer.isWithdrawn();
    }

    /**
     * Fixed at DELETED regardless of the wrapped offer, e.g. an offer whose own status is
     * AVAILABLE still reads as DELETED through this wrapper.
     */
    @Override
    public final OfferStatus getStatus() {
        return OfferStatus.DELETED;
    }

    @Override
    public final String getCode() {
        return this.offer.getCode();
    }

    @Override
    public final List getSiteGroups() {
        return this.offer.getSiteGroups();
    }

    @Override
    public final Location getLocation() {
        return this.offer.getLocation();
    }

    @Override
    public final boolean isRewardOffer() {
        return this.offer.isRewardOffer();
    }
}
