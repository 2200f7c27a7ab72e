/*
 * Describes a loyalty scheme as a wallet item: its kind, stamp card layout, open or closed state
 * with its dates, the sites and locations it covers, its reward tiers, and the consumer's balance
 * and transactions.
 */
package com.vallera.podifi.android.sdk.model;

import android.location.Location;

import com.vallera.podifi.android.lib.resource.core.Transaction;

import java.util.Date;
import java.util.List;

/**
 * A points or stamps loyalty scheme, with the consumer's balance once joined.
 */
public interface LoyaltyScheme extends WalletItem {

    enum Type {
        POINT,
        STAMP,
        STORED_VALUE
    }

    String getLoyaltySchemeKey();

    Type getType();

    String getName();

    String getDescription();

    String getAccountName();

    String getCardImageUrl();

    String getStampImageUrl();

    int getStampsPerRow();

    LoyaltySchemeCollectionType getCollectionType();

    LoyaltySchemeState getState();

    Date getStateChangedOn();

    String getClosedMessage();

    Date getEnd();

    Date getExpiryDate();

    Date getStatusChanged();

    Date getVoucherStart();

    Date getVoucherExpiry();

    Location getLocation();

    List<Location> getLocations();

    Site getSite();

    List<SiteGroup> getSiteGroups();

    List<Tag> getTags();

    List<RewardTier> getRewardTiers();

    TermsAndConditions getTermsAndConditions();

    /**
     * Despite the name, this returns the whole balance, which also holds the stamp collection.
     */
    LoyaltySchemeBalance getLoyaltyPoints();

    List<Transaction> getTransactionHistory();
}
