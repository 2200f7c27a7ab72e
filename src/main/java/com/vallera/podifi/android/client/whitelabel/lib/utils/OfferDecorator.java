/*
 * Implements Offer by forwarding most getters to a wrapped offer, so a subclass can expose an
 * existing offer with its own behaviour added. Every override is final, so subclasses cannot
 * change what is forwarded. Seven getters return null regardless of the wrapped offer: campaign
 * type, objectives, status change date, voucher expiry, voucher start, wallet item ID and wallet
 * state. Offer methods not overridden here, such as getTransactionId, which Displayable calls,
 * must be supplied by subclasses. Because Displayable.wrap accepts any Offer implementation, a
 * decorated offer can be wrapped and compared like any other.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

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

public abstract class OfferDecorator implements Offer {
    /**
     * Not null-checked: with a null delegate each forwarding getter throws NullPointerException,
     * while the getters that return null still work.
     */
    public final Offer delegate;

    public OfferDecorator(Offer delegate) {
        this.delegate = delegate;
    }

    @Override
    public final boolean getAdvert() {
        // Displayable.isAdvert and isWelcomeOffer read this forwarded flag.
        return delegate.getAdvert();
    }

    @Override
    public final Double getAmount() {
        return delegate.getAmount();
    }

    @Override
    public final OfferAvailabilities getAvailability() {
        return delegate.getAvailability();
    }

    @Override
    public final Double getBalance() {
        return delegate.getBalance();
    }

    @Override
    public final Map getBlackouts() {
        return delegate.getBlackouts();
    }

    @Override
    public final String getCode() {
        // Displayable.getReference uses this code as the reference of an offer.
        return delegate.getCode();
    }

    @Override
    public final Date getCreatedOn() {
        return delegate.getCreatedOn();
    }

    /**
     * Returns null even when the wrapped offer has a campaign type, and being final no subclass
     * can restore it.
     */
    @Override
    public final String getCampaignType() {
        // Not supported
        return null;
    }

    @Override
    public final String getCurrencyCode() {
        return delegate.getCurrencyCode();
    }

    @Override
    public final String getDescription() {
        return delegate.getDescription();
    }

    @Override
    public final Date getEnd() {
        return delegate.getEnd();
    }

    @Override
    public final String getImageUri() {
        return delegate.getImageUri();
    }

    @Override
    public final Location getLocation() {
        return delegate.getLocation();
    }

    @Override
    public final List getLocations() {
        // The delegate's list is returned as given, so Displayable.getLocations sees it directly.
        return delegate.getLocations();
    }

    /**
     * Null rather than an empty list, so callers iterating objectives must check for null.
     */
    @Override
    public final List getObjectives() {
        // Not supported
        return null;
    }

    @Override
    public final String getName() {
        return delegate.getName();
    }

    @Override
    public final String getOfferKey() {
        return delegate.getOfferKey();
    }

    @Override
    public final Rating getOfferRating() {
        return delegate.getOfferRating();
    }

    @Override
    public final String getPassbookUrl() {
        return delegate.getPassbookUrl();
    }

    @Override
    public final Date getPublishedOn() {
        return delegate.getPublishedOn();
    }

    @Override
    public final Site getSite() {
        // Displayable.isSameAs compares site keys from here, so the decorated and plain forms
        // match only if the delegate's site is the same.
        return delegate.getSite();
    }

    @Override
    public final List getSiteGroups() {
        return delegate.getSiteGroups();
    }

    @Override
    public final Date getStart() {
        return delegate.getStart();
    }

    @Override
    public final OfferStatus getStatus() {
        return delegate.getStatus();
    }

    @Override
    public final Date getStatusChanged() {
        // Not supported
        return null;
    }

    @Override
    public final List getTags() {
        return delegate.getTags();
    }

    @Override
    public final TermsAndConditions getTermsAndConditions() {
        return delegate.getTermsAndConditions();
    }

    @Override
    public final String getTimeZone() {
        return delegate.getTimeZone();
    }

    /**
     * Both voucher dates are null, so any code that reads voucher dates sees none for a decorated
     * offer.
     */
    @Override
    public final Date getVoucherExpiry() {
        // Not supported
        return null;
    }

    @Override
    public final Date getVoucherStart() {
        // Not supported
        return null;
    }

    @Override
    public final String getWalletItemId() {
        // Not supported
        return null;
    }

    /**
     * With wallet ID and state both null, a decorated offer carries no wallet information.
     */
    @Override
    public final WalletItem.State getWalletState() {
        // Not supported
        return null;
    }

    @Override
    public final boolean getVerificationRequired() {
        return delegate.getVerificationRequired();
    }

    @Override
    public final boolean isGiftCard() {
        return delegate.isGiftCard();
    }

    @Override
    public final boolean isMultiple() {
        return delegate.isMultiple();
    }

    @Override
    public final boolean isRewardOffer() {
        // Displayable.isActionHidden hides the action for reward offers based on this value.
        return delegate.isRewardOffer();
    }

    @Override
    public final boolean isWithdrawn() {
        return delegate.isWithdrawn();
    }
}
