/*
 * Presents a Bundle written by LoyaltySchemeBundler as a read-only LoyaltyScheme. Scalar fields
 * are read on demand from their "ls." keys, and nested models are rebuilt through the ModelUtils
 * bundlers and ModelBundleWrapper. Tags, site groups and reward tiers are decoded beforehand by
 * the reading constructor of LoyaltySchemeBundler and handed in as lists. Loyalty points may come
 * from a separate bundle that overrides the embedded one. Wallet-item fields are not carried and
 * read as null, and nested objects and the transaction list are rebuilt on every call.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;
import android.os.Bundle;
import android.os.Parcelable;

import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeState;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.SiteGroup;
import com.vallera.podifi.android.sdk.model.Tag;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import logging.Logger;

public final class LoyaltySchemeBundle implements LoyaltyScheme {
    /**
     * Source of every "ls." key; most getters dereference it without a check, so it must not be
     * null.
     */
    public final Bundle bundle;
    public final Bundle loyaltyPointsBundle;
    public final List<Tag> tags;
    public final List<SiteGroup> siteGroups;
    public final List<RewardTier> rewardTiers;

    public LoyaltySchemeBundle(
            final Bundle bundle,
            final ArrayList<Tag> tags,
            final ArrayList<SiteGroup> siteGroups,
            final ArrayList<RewardTier> rewardTiers,
            final Bundle loyaltyPointsBundle) {
        this.bundle = bundle;
        this.tags = tags;
        this.siteGroups = siteGroups;
        this.rewardTiers = rewardTiers;
        this.loyaltyPointsBundle = loyaltyPointsBundle;
    }

    /**
     * Wallet-item data is not part of the bundle, so this getter and the four below return null.
     */
    @Override
    public String getWalletItemId() {
        return null;
    }

    @Override
    public final WalletItem.State getWalletState() {
        return null;
    }

    @Override
    public final Date getStatusChanged() {
        return null;
    }

    @Override
    public final Date getVoucherStart() {
        return null;
    }

    @Override
    public final Date getVoucherExpiry() {
        return null;
    }

    @Override
    public String getAccountName() {
        return bundle.getString("ls.accountName");
    }

    @Override
    public String getCardImageUrl() {
        return bundle.getString("ls.cardImageUrl");
    }

    @Override
    public String getClosedMessage() {
        return bundle.getString("ls.closedMessage");
    }

    @Override
    public final LoyaltySchemeCollectionType getCollectionType() {

        LoyaltySchemeCollectionType res = null;
        final String ct = bundle.getString("ls.collectionType");

        // A missing key gives a null name, and valueOf throws for that just as it does for an
        // unknown name; both cases are logged and yield null.
        try {
            res = LoyaltySchemeCollectionType.valueOf(ct);
        } catch (Exception ex) {
            Logger.instance.d(ex, "Could not unbundle collection type");
        }

        return res;
    }

    @Override
    public String getDescription() {
        return bundle.getString("ls.description");
    }

    @Override
    public final Date getEnd() {
        Date res = null;
        // Dates are stored as epoch milliseconds. Checking the key first keeps an absent value
        // null instead of turning Bundle's default 0 into the epoch start. The bundler stores the
        // voucher expiry under this key.
        if (bundle.containsKey("ls.end")) {
            res = new Date(bundle.getLong("ls.end"));
        }
        return res;
    }

    @Override
    public final Date getExpiryDate() {
        Date res = null;
        if (bundle.containsKey("ls.expiryDate")) {
            res = new Date(bundle.getLong("ls.expiryDate"));
        }
        return res;
    }

    @Override
    public final Location getLocation() {
        return bundle.getParcelable("ls.location");
    }

    @Override
    public final List<Location> getLocations() {
        return bundle.getParcelableArrayList("ls.locations");
    }

    @Override
    public final LoyaltySchemeBalance getLoyaltyPoints() {
        LoyaltySchemeBalance lsb = null;
        // model kind 2 unbundles a loyalty scheme balance
        if (loyaltyPointsBundle != null) {
            lsb = (LoyaltySchemeBalance) new ModelBundleWrapper(2, loyaltyPointsBundle).other;
        } else if (bundle.containsKey("ls.loyaltyPoints")) {
            final Bundle bundle1 = bundle.getBundle("ls.loyaltyPoints");
            lsb = (LoyaltySchemeBalance) new ModelBundleWrapper(2, bundle1).other;
        }
        return lsb;
    }

    @Override
    public String getLoyaltySchemeKey() {
        return bundle.getString("ls.loyaltySchemeKey");
    }

    @Override
    public final String getName() {
        return bundle.getString("ls.name");
    }

    @Override
    public final List<RewardTier> getRewardTiers() {
        // The lists passed to the constructor are returned as they are, not copied, so callers
        // share them with this object.
        return rewardTiers;
    }

    @Override
    public final Site getSite() {
        // If the nested bundle is absent, null is passed on to the site bundler.
        final Bundle siteBundle = bundle.getBundle("ls.site");
        return new ModelUtils$SiteBundler(siteBundle).getSite();
    }

    @Override
    public final List<SiteGroup> getSiteGroups() {
        return siteGroups;
    }

    @Override
    public String getStampImageUrl() {
        return bundle.getString("ls.stampImageUrl");
    }

    @Override
    public final int getStampsPerRow() {
        // An absent key reads as 0, the default of Bundle.getInt.
        return bundle.getInt("ls.stampsPerRow");
    }

    @Override
    public final LoyaltySchemeState getState() {
        LoyaltySchemeState state = null;
        final String schemeState = bundle.getString("ls.schemeState");
        try {
            // As with getCollectionType, a missing or unknown state name is logged and null is
            // returned.
            state = LoyaltySchemeState.valueOf(schemeState);
        } catch (Exception ex) {
            Logger.instance.d(ex, "Exception when creating loyalty state");
        }
        return state;
    }

    @Override
    public final Date getStateChangedOn() {
        Date res = null;
        if (bundle.containsKey("ls.stateChangedOn")) {
            res = new Date(bundle.getLong("ls.stateChangedOn"));
        }
        return res;
    }

    @Override
    public final List<Tag> getTags() {
        return tags;
    }

    @Override
    public final TermsAndConditions getTermsAndConditions() {
        final Bundle tcBundle = bundle.getBundle("ls.termsAndConditions");
        return new ModelUtils$TermsAndConditionsBundler(tcBundle).getTermsAndConditions();
    }

    @Override
    public final List<Transaction> getTransactionHistory() {
        // With no stored history an empty immutable list is returned; the bundler writes this key
        // only for a non-empty history.
        if (!bundle.containsKey("ls.transactions")) {
            return Collections.emptyList();
        }
        final List<Transaction> list = new ArrayList<>();
        for (final Parcelable p : bundle.getParcelableArrayList("ls.transactions")) {
            // The bundler stores each entry as a Bundle; any other Parcelable here would fail this
            // cast.
            final Bundle b = (Bundle) p;
            list.add(new ModelUtils$TransactionBundler(b).getTransaction());
        }
        return list;
    }

    @Override
    public final Type getType() {
        final String t = bundle.getString("ls.type");
        // Unlike state and collection type, no exception is caught here, so a missing or unknown
        // type name propagates from valueOf to the caller.
        return Type.valueOf(t);
    }
}
