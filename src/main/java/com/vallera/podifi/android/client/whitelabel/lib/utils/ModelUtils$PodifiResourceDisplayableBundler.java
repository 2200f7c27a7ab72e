/*
 * Converts a Displayable, which pairs an item with a site, to and from an Android Bundle. Writing
 * always stores the site and then stores the item under a key that depends on its kind. A site or
 * offer goes through SiteBundler or OfferBundler, and a loyalty scheme is flattened here field by
 * field, nested tags, site groups, reward tiers, balance and transactions included. Reading checks
 * the item keys in a fixed order, rebuilds the item from the first one present and wraps it as a
 * Displayable again. If a site was stored, it is then set on the result.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.lib.resource.core.Transaction;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardTier;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.SiteGroup;
import com.vallera.podifi.android.sdk.model.Tag;

import keys.KeyBuilder;
import logging.AppLogger;

import java.util.ArrayList;
import java.util.List;

@Keep
class ModelUtils$PodifiResourceDisplayableBundler {
    private static final String KEY_DISPLAY_OBJ_OFFER = "prdb.offer";
    private static final String KEY_DISPLAY_OBJ_SCHEME = "prdb.scheme";
    private static final String KEY_DISPLAY_OBJ_SCHEME_BALANCE = "prdb.schemeBalance";
    private static final String KEY_DISPLAY_OBJ_SITE = "prdb.site";
    private static final String KEY_DISPLAY_SITE = "prdb.displaySite";
    private final Bundle mBundle;
    private final Displayable mDisplayable;

    /**
     * A Displayable that is none of site, offer or loyalty scheme yields a bundle that holds only
     * the display site.
     */
    public ModelUtils$PodifiResourceDisplayableBundler(Displayable displayable) {
        this.mDisplayable = displayable;
        if (displayable != null) {
            Bundle bundle = new Bundle();
            this.mBundle = bundle;
            // The display site is written under its key even when null, so readers always find the
            // key but may get a null bundle.
            bundle.putBundle(KEY_DISPLAY_SITE, new ModelUtils$SiteBundler(displayable.site).getBundle());
            // Only one branch runs, so exactly one item key is written; a reader relies on that to
            // decide the item type.
            if (displayable.isSite()) {
                bundle.putBundle(KEY_DISPLAY_OBJ_SITE, new ModelUtils$SiteBundler((Site) displayable.item).getBundle());
                return;
            } else if (displayable.isOffer()) {
                bundle.putBundle(KEY_DISPLAY_OBJ_OFFER, new ModelUtils$OfferBundler((Offer) displayable.item).getBundle());
                return;
            } else if (displayable.isLoyaltyScheme()) {
                LoyaltyScheme loyaltyScheme = (LoyaltyScheme) displayable.item;
                // Stays null for a null scheme, so the scheme key is then written with a null
                // bundle and reads back as no item.
                Bundle bundle2 = null;
                if (loyaltyScheme != null) {
                    Bundle bundle3 = new Bundle();
                    bundle3.putBundle("ls.termsAndConditions", new ModelUtils$TermsAndConditionsBundler(loyaltyScheme.getTermsAndConditions()).getBundle());
                    if (loyaltyScheme.getTags() != null) {
                        // Tags, site groups and reward tiers each use their own counter from 0,
                        // matching the reading loops, which stop at the first missing index.
                        int i = 0;
                        for (Tag tag : loyaltyScheme.getTags()) {
                            bundle3.putBundle(KeyBuilder.indexedKey("ls.tag", i), new ModelUtils$TagBundler(tag).getBundle());
                            i++;
                        }
                    }
                    if (loyaltyScheme.getStateChangedOn() != null) {
                        bundle3.putLong("ls.stateChangedOn", loyaltyScheme.getStateChangedOn().getTime());
                    }
                    bundle3.putString("ls.schemeState", loyaltyScheme.getState() != null ? loyaltyScheme.getState().name() : null);
                    bundle3.putString("ls.stampImageUrl", loyaltyScheme.getStampImageUrl());
                    if (loyaltyScheme.getSiteGroups() != null) {
                        int i2 = 0;
                        for (SiteGroup siteGroup : loyaltyScheme.getSiteGroups()) {
                            String indexedKey = KeyBuilder.indexedKey("ls.siteGroup", i2);
                            Bundle bundle4 = null;
                            // A null site group keeps its index with a null bundle, so later
                            // groups are still found.
                            if (siteGroup != null) {
                                bundle4 = new Bundle();
                                bundle4.putString("sg.key", siteGroup.getSiteGroupKey());
                            }
                            bundle3.putBundle(indexedKey, bundle4);
                            i2++;
                        }
                    }
                    bundle3.putBundle("ls.site", new ModelUtils$SiteBundler(loyaltyScheme.getSite()).getBundle());
                    if (loyaltyScheme.getRewardTiers() != null) {
                        int i3 = 0;
                        for (RewardTier rewardTier : loyaltyScheme.getRewardTiers()) {
                            String indexedKey2 = KeyBuilder.indexedKey("ls.rewardTier", i3);
                            Bundle bundle5 = null;
                            if (rewardTier != null) {
                                bundle5 = new Bundle();
                                bundle5.putInt("rwt.pointValue", rewardTier.getPointValue());
                                bundle5.putString("rwt.type", rewardTier.getType() != null ? rewardTier.getType().name() : null);
                                bundle5.putString("rwt.rewardTierKey", rewardTier.getRewardTierKey());
                                bundle5.putString("rwt.name", rewardTier.getName());
                                bundle5.putBoolean("rwt.autoTrigger", rewardTier.isAutoTrigger());
                                List<RewardEvent> rewardEvents = rewardTier.getRewardEvents();
                                // getRewardEvents() is read without a null check, so it must
                                // return a list for every non-null tier.
                                for (int i4 = 0; i4 < rewardEvents.size(); i4++) {
                                    bundle5.putBundle(KeyBuilder.indexedKey("rwt.rewardEvent", i4), new ModelBundleWrapper(rewardEvents.get(i4)).getBundle2());
                                }
                            }
                            bundle3.putBundle(indexedKey2, bundle5);
                            i3++;
                        }
                    }
                    bundle3.putString("ls.name", loyaltyScheme.getName());
                    bundle3.putString("ls.loyaltySchemeKey", loyaltyScheme.getLoyaltySchemeKey());
                    bundle3.putParcelable("ls.location", loyaltyScheme.getLocation());
                    bundle3.putParcelableArrayList("ls.locations", loyaltyScheme.getLocations() != null ? new ArrayList<>(loyaltyScheme.getLocations()) : new ArrayList<>());
                    bundle3.putString("ls.description", loyaltyScheme.getDescription());
                    bundle3.putString("ls.collectionType", loyaltyScheme.getCollectionType() != null ? loyaltyScheme.getCollectionType().name() : null);
                    bundle3.putString("ls.closedMessage", loyaltyScheme.getClosedMessage());
                    bundle3.putString("ls.cardImageUrl", loyaltyScheme.getCardImageUrl());
                    bundle3.putString("ls.accountName", loyaltyScheme.getAccountName());
                    // Loyalty points are written only when present; this bundle mirrors the
                    // balance fields, with stamp collections stored under indexed keys.
                    if (loyaltyScheme.getLoyaltyPoints() != null) {
                        LoyaltySchemeBalance loyaltyPoints = loyaltyScheme.getLoyaltyPoints();
                        Bundle balanceBundle = null;
                        if (loyaltyPoints != null) {
                            balanceBundle = new Bundle();
                            balanceBundle.putString("lb.transactionId", loyaltyPoints.getTransactionId());
                            if (loyaltyPoints.getStampCollection() != null) {
                                int i5 = 0;
                                for (LoyaltySchemeBalanceStampCollection collection : loyaltyPoints.getStampCollection()) {
                                    balanceBundle.putBundle(KeyBuilder.indexedKey("lb.collection", i5), new ModelUtils$LoyaltySchemeBalanceStampCollectionBundler(collection).getBundle());
                                    i5++;
                                }
                            }
                            balanceBundle.putInt("lb.pointsTotal", loyaltyPoints.getPointsTotal());
                            balanceBundle.putString("lb.passbookUrl", loyaltyPoints.getPassbookUrl());
                        }
                        bundle3.putBundle("ls.loyaltyPoints", balanceBundle);
                    }
                    bundle3.putInt("ls.stampsPerRow", loyaltyScheme.getStampsPerRow());
                    loyaltyScheme.getAccountName();
                    if (loyaltyScheme.getVoucherExpiry() != null) {
                        bundle3.putLong("ls.end", loyaltyScheme.getVoucherExpiry().getTime());
                    }
                    if (loyaltyScheme.getExpiryDate() != null) {
                        bundle3.putLong("ls.expiryDate", loyaltyScheme.getExpiryDate().getTime());
                    }
                    // getType() is read without a null check, so every scheme bundled here must
                    // have a type.
                    bundle3.putString("ls.type", loyaltyScheme.getType().name());
                    // Transactions are stored only when there is at least one, so an empty history
                    // leaves no key at all.
                    if (loyaltyScheme.getTransactionHistory() != null && !loyaltyScheme.getTransactionHistory().isEmpty()) {
                        ArrayList arrayList = new ArrayList();
                        for (Transaction transaction : loyaltyScheme.getTransactionHistory()) {
                            arrayList.add(new ModelUtils$TransactionBundler(transaction).getBundle());
                        }
                        bundle3.putParcelableArrayList("ls.transactions", arrayList);
                    }
                    bundle2 = bundle3;
                }
                bundle.putBundle(KEY_DISPLAY_OBJ_SCHEME, bundle2);
                return;
            } else {
                return;
            }
        }
        this.mBundle = null;
    }

    public ModelUtils$PodifiResourceDisplayableBundler(Bundle bundle) {
        Displayable wrap;
        this.mBundle = bundle;
        if (bundle != null) {
            AppLogger.logger.info("Displayable bundler bundle:" + bundle, new Object[0]);
            // A stored null site bundle gives a null Site, so no site is set on the result.
            Site bundleSite = bundle.containsKey(KEY_DISPLAY_SITE) ? new ModelUtils$SiteBundler(bundle.getBundle(KEY_DISPLAY_SITE)).getSite() : null;
            Object obj = null;
            // The keys are checked in this order and only the first one found is used; for example
            // a bundle holding both a site item and an offer item gives back the site.
            if (bundle.containsKey(KEY_DISPLAY_OBJ_SITE)) {
                obj = new ModelUtils$SiteBundler(bundle.getBundle(KEY_DISPLAY_OBJ_SITE)).getSite();
            } else if (bundle.containsKey(KEY_DISPLAY_OBJ_OFFER)) {
                obj = new ModelUtils$OfferBundler(bundle.getBundle(KEY_DISPLAY_OBJ_OFFER)).getOffer();
            } else if (bundle.containsKey(KEY_DISPLAY_OBJ_SCHEME)) {
                Bundle bundle2 = bundle.getBundle(KEY_DISPLAY_OBJ_SCHEME);
                if (bundle2 != null) {
                    ArrayList arrayList = new ArrayList();
                    // Rebuilds the indexed lists eagerly, stopping at the first missing index; the
                    // remaining scheme fields are left for LoyaltySchemeBundle to read from the
                    // bundle.
                    for (int i = 0; bundle2.containsKey("ls.tag" + i); i++) {
                        Bundle bundle4 = bundle2.getBundle("ls.tag" + i);
                        arrayList.add(new ModelUtils$TagBundler(bundle4).getTag());
                    }
                    ArrayList arrayList2 = new ArrayList();
                    for (int i2 = 0; bundle2.containsKey("ls.siteGroup" + i2); i2++) {
                        Bundle bundle5 = bundle2.getBundle("ls.siteGroup" + i2);
                        // kind 10: the wrapper builds a SiteGroup from the bundle
                        arrayList2.add((SiteGroup) new ModelBundleWrapper(10, bundle5).other);
                    }
                    ArrayList arrayList3 = new ArrayList();
                    for (int i3 = 0; bundle2.containsKey("ls.rewardTier" + i3); i3++) {
                        Bundle bundle6 = bundle2.getBundle("ls.rewardTier" + i3);
                        // kind 9: the wrapper builds a RewardTier from the bundle
                        arrayList3.add((RewardTier) new ModelBundleWrapper(9, bundle6).other);
                    }
                    obj = new LoyaltySchemeBundle(bundle2, arrayList, arrayList2, arrayList3, null);
                }
            } else if (bundle.containsKey(KEY_DISPLAY_OBJ_SCHEME_BALANCE)) {
                // kind 2: the wrapper builds a LoyaltySchemeBalance from the bundle
                obj = (LoyaltySchemeBalance) new ModelBundleWrapper(2, bundle.getBundle(KEY_DISPLAY_OBJ_SCHEME_BALANCE)).other;
            }
            // With no recognised item key, obj stays null and whatever Displayable.wrap returns
            // for null is used.
            Displayable wrap2 = Displayable.wrap(obj);
            // When a site was stored, a new Displayable is wrapped around the restored item and
            // the site is set on it; a null wrap result makes the whole result null.
            if (bundleSite != null) {
                if (wrap2 != null) {
                    wrap = Displayable.wrap(wrap2.item);
                } else {
                    wrap = null;
                }
                if (wrap != null) {
                    wrap.site = bundleSite;
                }
                wrap2 = wrap;
            }
            this.mDisplayable = wrap2;
            return;
        }
        this.mDisplayable = null;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public Displayable getDisplayble() {
        return this.mDisplayable;
    }
}
