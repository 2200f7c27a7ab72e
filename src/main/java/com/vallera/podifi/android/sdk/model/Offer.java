/*
 * Read-only contract for an offer, extending WalletItem with getters for its text, code, validity
 * dates, value, places, tags, status and creation dates. It declares no setters, so
 * implementations decide how values are filled.
 */
package com.vallera.podifi.android.sdk.model;

import android.location.Location;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Represents an offer that may be available to customers.
 */
public interface Offer extends WalletItem {

    boolean isWithdrawn();

    String getName();

    String getDescription();

    String getCode();

    String getOfferKey();

    OfferAvailabilities getAvailability();

    boolean isMultiple();

    Rating getOfferRating();

    /**
     * Amount and balance are boxed Double, so unlike the primitive boolean getters an
     * implementation can return null for them.
     */
    Double getAmount();

    String getCurrencyCode();

    Date getVoucherStart();

    Date getVoucherExpiry();

    boolean isRewardOffer();

    Location getLocation();

    List<String> getSiteGroups();

    String getTimeZone();

    boolean isGiftCard();

    List<Tag> getTags();

    String getPassbookUrl();

    String getCampaignType();

    TermsAndConditions getTermsAndConditions();

    List<Location> getLocations();

    String getImageUri();

    Date getStart();

    Date getEnd();

    Map<String, Blackout> getBlackouts();

    Site getSite();

    boolean getVerificationRequired();

    Double getBalance();

    OfferStatus getStatus();

    Date getStatusChanged();

    List<Object> getObjectives();

    boolean getAdvert();

    String getTransactionId();

    Date getPublishedOn();

    Date getCreatedOn();
}
