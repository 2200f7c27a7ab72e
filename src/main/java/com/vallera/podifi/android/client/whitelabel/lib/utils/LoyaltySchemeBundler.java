/*
 * Converts a LoyaltyScheme to and from an Android Bundle. The first constructor flattens the
 * scheme into "ls." keys, storing dates as epoch milliseconds, enums by name and list elements
 * under indexed keys. The second takes such a bundle plus an optional separate loyalty points
 * bundle. It decodes the indexed tags, site groups and reward tiers, and wraps the rest in a
 * LoyaltySchemeBundle that reads the remaining fields on demand. A null input to either
 * constructor leaves both fields null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;
import android.os.Bundle;

import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.SiteGroup;
import com.vallera.podifi.android.sdk.model.Tag;

import java.util.ArrayList;
import java.util.List;

import keys.KeyBuilder;

public final class LoyaltySchemeBundler {
    public final LoyaltyScheme scheme;
    public final Bundle bundle;

    public LoyaltySchemeBundler(final LoyaltyScheme value) {
        scheme = value;
        if (scheme != null) {
            bundle = new Bundle();
            bundle.putBundle("ls.termsAndConditions", new ModelUtils$TermsAndConditionsBundler(value.getTermsAndConditions()).getBundle());

            if (scheme.getTags() != null) {
                // The reading constructor looks tags up as "ls.tag0", "ls.tag1" and so on, and
                // stops at the first missing index, so the numbering must start at 0 and have no
                // gaps.
                int i = 0;
                for (final Tag t : scheme.getTags()) {
                    bundle.putBundle(KeyBuilder.indexedKey("ls.tag", i),
                            new ModelUtils$TagBundler(t).getBundle());
                    i++;
                }
            }

            if (scheme.getStateChangedOn() != null) {
                bundle.putLong("ls.stateChangedOn", scheme.getStateChangedOn().getTime());
            }

            // Enums are stored by name() and restored with valueOf. A null state is written as a
            // null string, which the reader logs and maps back to null.
            String state = null;
            if (scheme.getState() != null) {
                state = scheme.getState().name();
            }
            bundle.putString("ls.schemeState", state);
            bundle.putString("ls.stampImageUrl", scheme.getStampImageUrl());

            if (scheme.getSiteGroups() != null) {
                int i = 0;
                for (final SiteGroup sg : scheme.getSiteGroups()) {
                    final String key = KeyBuilder.indexedKey("ls.siteGroup", i);
                    // A null site group is stored as a null bundle under its index. The key still
                    // exists, so the reader keeps counting past it. Only the site group key is
                    // kept for each group.
                    Bundle sgBundle = null;
                    if (sg != null) {
                        sgBundle = new Bundle();
                        sgBundle.putString("sg.key", sg.getSiteGroupKey());
                    }
                    bundle.putBundle(key, sgBundle);
                    i++;
                }
            }

            final Bundle siteBundle = new ModelUtils$SiteBundler(scheme.getSite()).getBundle();
            bundle.putBundle("ls.site", siteBundle);

            if (scheme.getRewardTiers() != null) {
                int i = 0;
                for (final RewardTier r : scheme.getRewardTiers()) {
                    final String key = KeyBuilder.indexedKey("ls.rewardTier", i);
                    // Reward tiers are flattened field by field, with the type stored by name, or
                    // as null when it is absent.
                    Bundle rtBundle = null;
                    if (r != null) {
                        rtBundle = new Bundle();
                        rtBundle.putInt("rwt.pointValue", r.getPointValue());
                        rtBundle.putString("rwt.type", r.getType() != null ? r.getType().name() : null);
                        rtBundle.putString("rwt.rewardTierKey", r.getRewardTierKey());
                        rtBundle.putString("rwt.name", r.getName());
                        rtBundle.putBoolean("rwt.autoTrigger", r.isAutoTrigger());
                        // Reward events are numbered per tier from 0. The list must not be null
                        // here, because its size is read without a check.
                        final List<RewardEvent> rewardEvents = r.getRewardEvents();
                        for (int j = 0; j < rewardEvents.size(); j++) {
                            rtBundle.putBundle(KeyBuilder.indexedKey("rwt.rewardEvent", j),
                                    new ModelBundleWrapper(rewardEvents.get(j)).getBundle2());
                        }
                    }
                    bundle.putBundle(key, rtBundle);
                    i++;
                }
            }

            bundle.putString("ls.name", scheme.getName());
            bundle.putString("ls.loyaltySchemeKey", scheme.getLoyaltySchemeKey());
            bundle.putParcelable("ls.location", scheme.getLocation());

            final List<Location> locations = scheme.getLocations();
            final ArrayList<Location> locationArrayList;
            // putParcelableArrayList needs an ArrayList, so the list is copied. A null list is
            // stored as an empty one, so getLocations on the rebuilt scheme returns an empty list
            // rather than null.
            if (locations != null) {
                locationArrayList = new ArrayList<>(scheme.getLocations());
            } else {
                locationArrayList = new ArrayList<>();
            }
            bundle.putParcelableArrayList("ls.locations", locationArrayList);

            bundle.putString("ls.description", scheme.getDescription());

            String collectionType = null;
            if (scheme.getCollectionType() != null) {
                collectionType = scheme.getCollectionType().name();
            }

            bundle.putString("ls.collectionType", collectionType);
            bundle.putString("ls.closedMessage", scheme.getClosedMessage());
            bundle.putString("ls.cardImageUrl", scheme.getCardImageUrl());
            bundle.putString("ls.accountName", scheme.getAccountName());

            // The balance goes under "ls.loyaltyPoints", with its stamp collections numbered from
            // 0 under "lb.collection". The counter i exists only for that numbering.
            if (scheme.getLoyaltyPoints() != null) {
                int i = 0;
                final LoyaltySchemeBalance loyaltyPoints = scheme.getLoyaltyPoints();
                Bundle lpBundle = null;
                if (loyaltyPoints != null) {
                    lpBundle = new Bundle();
                    lpBundle.putString("lb.transactionId", loyaltyPoints.getTransactionId());
                    if (loyaltyPoints.getStampCollection() != null) {
                        for (LoyaltySchemeBalanceStampCollection ssc : loyaltyPoints.getStampCollection()) {
                            lpBundle.putBundle(KeyBuilder.indexedKey("lb.collection", i),
                                    new ModelUtils$LoyaltySchemeBalanceStampCollectionBundler(ssc).getBundle());
                            i++;
                        }
                    }
                    lpBundle.putInt("lb.pointsTotal", loyaltyPoints.getPointsTotal());
                    lpBundle.putString("lb.passbookUrl", loyaltyPoints.getPassbookUrl());
                }

                bundle.putBundle("ls.loyaltyPoints", lpBundle);
            }

            bundle.putInt("ls.stampsPerRow", scheme.getStampsPerRow());

            scheme.getAccountName();

            // The voucher expiry is stored under "ls.end", which LoyaltySchemeBundle exposes
            // through getEnd; its getVoucherExpiry returns null.
            if (scheme.getVoucherExpiry() != null) {
                bundle.putLong("ls.end", scheme.getVoucherExpiry().getTime());
            }

            if (scheme.getExpiryDate() != null) {
                bundle.putLong("ls.expiryDate", scheme.getExpiryDate().getTime());
            }
            // The type has no null guard, so a scheme must report a type or this line throws. The
            // reader likewise requires this key.
            bundle.putString("ls.type", scheme.getType().name());

            // Skipping an empty history loses nothing, because an absent key reads back as an
            // empty list.
            if (scheme.getTransactionHistory() != null && !scheme.getTransactionHistory().isEmpty()) {
                final List<Transaction> transactions = scheme.getTransactionHistory();
                final ArrayList<Bundle> list = new ArrayList<>();
                for (final Transaction t : transactions) {
                    final Bundle b = new ModelUtils$TransactionBundler(t).getBundle();
                    list.add(b);
                }

                bundle.putParcelableArrayList("ls.transactions", list);
            }

        } else {
            this.bundle = null;
        }
    }

    /**
     * Tags, site groups and reward tiers are decoded once here. Everything else is read on demand
     * by the LoyaltySchemeBundle built at the end.
     */
    public LoyaltySchemeBundler(final Bundle value, final Bundle loyaltyPointsBundle) {
        bundle = value;
        if (bundle != null) {
            final ArrayList<Tag> tags = new ArrayList<>();
            // Each of these loops runs until the first index with no key. For example, keys
            // ls.tag0 and ls.tag2 without ls.tag1 yield a single tag.
            for (int i = 0; bundle.containsKey("ls.tag" + i); i++) {
                final Bundle b = bundle.getBundle("ls.tag" + i);
                tags.add(new ModelUtils$TagBundler(b).getTag());
            }

            // model kind 10 unbundles a site group
            final ArrayList<SiteGroup> groups = new ArrayList<>();
            for (int i = 0; bundle.containsKey("ls.siteGroup" + i); i++) {
                final Bundle b = bundle.getBundle("ls.siteGroup" + i);
                groups.add((SiteGroup) new ModelBundleWrapper(10, b).other);
            }

            // model kind 9 unbundles a reward tier
            final ArrayList<RewardTier> rewardTiers = new ArrayList<>();
            for (int i = 0; bundle.containsKey("ls.rewardTier" + i); i++) {
                final Bundle b = bundle.getBundle("ls.rewardTier" + i);
                rewardTiers.add((RewardTier) new ModelBundleWrapper(9, b).other);
            }

            // value itself backs the new scheme, so later changes to that bundle show through its
            // getters.
            scheme = new LoyaltySchemeBundle(value, tags, groups, rewardTiers, loyaltyPointsBundle);
        } else {
            scheme = null;
        }
    }
}
