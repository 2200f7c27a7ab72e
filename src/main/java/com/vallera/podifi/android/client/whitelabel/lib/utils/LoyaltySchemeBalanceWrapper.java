/*
 * Presents a Bundle written by ModelBundleWrapper's loyalty-balance constructor as a
 * LoyaltySchemeBalance, reading transaction id, points total and passbook URL from lb.* keys,
 * while the stamp collections arrive already rebuilt as a separate list.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Wrapper for LoyaltySchemeBalance objects
 */
public final class LoyaltySchemeBalanceWrapper implements LoyaltySchemeBalance {
    public final List<LoyaltySchemeBalanceStampCollection> stampCollections;
    public final Bundle bundle;

    public LoyaltySchemeBalanceWrapper(final Bundle bundle,
                                       final ArrayList<LoyaltySchemeBalanceStampCollection> stamps) {
        super();
        this.bundle = bundle;
        this.stampCollections = stamps;
    }

    @Override
    public String getPassbookUrl() {
        return bundle.getString("lb.passbookUrl");
    }

    @Override
    public int getPointsTotal() {
        // Bundle.getInt gives 0 when the key is absent.
        return bundle.getInt("lb.pointsTotal");
    }

    @Override
    public List<LoyaltySchemeBalanceStampCollection> getStampCollection() {
        // Returns the list passed to the constructor itself.
        return stampCollections;
    }

    @Override
    public String getTransactionId() {
        return bundle.getString("lb.transactionId");
    }

    @Override
    public String getDisplayValue() {
        // None of the display value, wallet item id or wallet state is stored in the bundle, so
        // these three return null.
        return null;
    }

    @Override
    public String getWalletItemId() {
        return null;
    }

    @Override
    public WalletItem.State getWalletState() {
        return null;
    }
}
