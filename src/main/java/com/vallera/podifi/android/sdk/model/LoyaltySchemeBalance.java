package com.vallera.podifi.android.sdk.model;

import java.util.List;

/**
 * The consumer's points or stamps in a loyalty scheme.
 */
public interface LoyaltySchemeBalance extends WalletItem {

    String getTransactionId();

    int getPointsTotal();

    List<LoyaltySchemeBalanceStampCollection> getStampCollection();

    String getPassbookUrl();

    String getDisplayValue();
}
