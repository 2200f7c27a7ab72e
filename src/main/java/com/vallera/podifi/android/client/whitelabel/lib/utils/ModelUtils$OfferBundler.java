/*
 * Converts an Offer to and from an Android Bundle, including the related objects it holds. Writing
 * copies scalar fields directly and turns each nested object into its own bundle through the
 * matching bundler: the site, tags, blackouts, terms and availability. Blackouts and tags are
 * stored one bundle per entry under keys indexed from 0. Reading collects those indexed entries
 * back into a map and a list first and passes them, with the bundle, to a BundleOffer that stands
 * in as the Offer. A null Offer or Bundle leaves both held values null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.vallera.podifi.android.sdk.model.Blackout;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Tag;

import keys.KeyBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Keep
class ModelUtils$OfferBundler {
    private static final String KEY_ADVERT = "o.advert";
    private static final String KEY_AMOUNT = "o.amount";
    private static final String KEY_AVAILABILITIES = "o.availabilities";
    private static final String KEY_BALANCE = "o.balance";
    private static final String KEY_BLACKOUTS = "o.blackouts";
    private static final String KEY_CODE = "o.code";
    private static final String KEY_CREATED = "o.created";
    private static final String KEY_CURRENCYCODE = "o.currenctCode";
    private static final String KEY_DESCRIPTION = "o.description";
    private static final String KEY_END = "o.end";
    private static final String KEY_IMAGEURL = "o.imageUrl";
    private static final String KEY_ISGIFTVOUCHER = "o.giftVoucher";
    private static final String KEY_ISMULTIPLE = "o.isMultiple";
    private static final String KEY_ISWITHDRAWN = "o.isWithdrawn";
    private static final String KEY_LOCATION = "o.location";
    private static final String KEY_LOCATIONS = "o.locations";
    private static final String KEY_NAME = "o.name";
    private static final String KEY_OFFERKEY = "o.offerKey";
    private static final String KEY_OFFERRATING = "o.offerRating";
    private static final String KEY_PASSBOOKURL = "o.passbookUrl";
    private static final String KEY_PUBLISHEDON = "o.publishedOn";
    private static final String KEY_REWARDOFFER = "o.rewardOffer";
    private static final String KEY_SITE = "o.site";
    private static final String KEY_SITEGROUPS = "o.siteGroups";
    private static final String KEY_START = "o.start";
    private static final String KEY_STATUS = "o.status";
    private static final String KEY_TAG = "o.tag";
    private static final String KEY_TERMSANDCONDITIONS = "o.terms";
    private static final String KEY_TIMEZONE = "o.timezone";
    private static final String KEY_TRANSACTIONID = "o.transactionId";
    private static final String KEY_VERIFICATIONREQUIRED = "o.verificationRequired";
    private final Bundle mBundle;
    private final Offer mOffer;

    /**
     * Nullable numbers and dates are written only when present, so a missing key rather than a
     * zero tells a reader the value was absent; dates go in as epoch milliseconds.
     */
    public ModelUtils$OfferBundler(Offer offer) {
        this.mOffer = offer;
        if (offer != null) {
            this.mBundle = new Bundle();
            if (offer.getAmount() != null) {
                this.mBundle.putDouble(KEY_AMOUNT, offer.getAmount().doubleValue());
            }
            // Two separate counters keep blackout and tag indices each starting at 0, which the
            // reading loops need to find the first entry.
            int i = 0;
            int i2 = 0;
            // getBlackouts() is read without a null check, so it must return a map, which may be
            // empty; each entry's map key is stored inside its own blackout bundle.
            for (Map.Entry<String, Blackout> entry : offer.getBlackouts().entrySet()) {
                String key = entry.getKey();
                Blackout value = entry.getValue();
                this.mBundle.putBundle(KeyBuilder.indexedKey(KEY_BLACKOUTS, i2), new ModelUtils$BlackoutBundler(key, value).getBundle());
                i2++;
            }
            if (offer.getTags() != null) {
                for (Tag tag : offer.getTags()) {
                    // A null tag in the list still takes an index, storing a null bundle, so the
                    // indices stay consecutive.
                    this.mBundle.putBundle(KeyBuilder.indexedKey(KEY_TAG, i), new ModelUtils$TagBundler(tag).getBundle());
                    i++;
                }
            }
            // A null site gives a null nested bundle under the site key.
            this.mBundle.putBundle("o.site", new ModelUtils$SiteBundler(offer.getSite()).getBundle());
            this.mBundle.putString(KEY_DESCRIPTION, offer.getDescription());
            if (offer.getEnd() != null) {
                this.mBundle.putLong(KEY_END, offer.getEnd().getTime());
            }
            if (offer.getCreatedOn() != null) {
                this.mBundle.putLong(KEY_CREATED, offer.getCreatedOn().getTime());
            }
            this.mBundle.putString(KEY_IMAGEURL, offer.getImageUri());
            this.mBundle.putString(KEY_NAME, offer.getName());
            this.mBundle.putString(KEY_OFFERKEY, offer.getOfferKey());
            // Enum values are stored by name, or as null when unset.
            this.mBundle.putString(KEY_OFFERRATING, offer.getOfferRating() != null ? offer.getOfferRating().name() : null);
            // The site groups collection is copied without a null check, so getSiteGroups() must
            // not return null here.
            this.mBundle.putStringArrayList(KEY_SITEGROUPS, new ArrayList<>(offer.getSiteGroups()));
            if (offer.getStart() != null) {
                this.mBundle.putLong(KEY_START, offer.getStart().getTime());
            }
            this.mBundle.putString(KEY_STATUS, offer.getStatus() != null ? offer.getStatus().name() : null);
            this.mBundle.putBundle(KEY_TERMSANDCONDITIONS, new ModelUtils$TermsAndConditionsBundler(offer.getTermsAndConditions()).getBundle());
            this.mBundle.putString(KEY_TIMEZONE, offer.getTimeZone());
            this.mBundle.putString(KEY_TRANSACTIONID, offer.getTransactionId());
            this.mBundle.putBoolean(KEY_ISMULTIPLE, offer.isMultiple());
            this.mBundle.putBoolean(KEY_ISWITHDRAWN, offer.isWithdrawn());
            this.mBundle.putParcelable(KEY_LOCATION, offer.getLocation());
            // Missing locations are stored as an empty list, so readers always find a list under
            // this key.
            this.mBundle.putParcelableArrayList(KEY_LOCATIONS, offer.getLocations() != null ? new ArrayList<>(offer.getLocations()) : new ArrayList());
            this.mBundle.putBundle(KEY_AVAILABILITIES, new ModelBundleWrapper(offer.getAvailability()).getBundle2());
            this.mBundle.putString(KEY_CODE, offer.getCode());
            this.mBundle.putBoolean(KEY_REWARDOFFER, offer.isRewardOffer());
            if (offer.getPublishedOn() != null) {
                this.mBundle.putLong(KEY_PUBLISHEDON, offer.getPublishedOn().getTime());
            }
            this.mBundle.putBoolean(KEY_VERIFICATIONREQUIRED, offer.getVerificationRequired());
            this.mBundle.putBoolean(KEY_ADVERT, offer.getAdvert());
            this.mBundle.putBoolean(KEY_ISGIFTVOUCHER, offer.isGiftCard());
            if (offer.getCurrencyCode() != null) {
                this.mBundle.putString(KEY_CURRENCYCODE, offer.getCurrencyCode());
            }
            if (offer.getBalance() != null) {
                this.mBundle.putDouble(KEY_BALANCE, offer.getBalance().doubleValue());
            }
        } else {
            this.mBundle = null;
        }
        // This check runs after the main branch, but it only writes when the offer is non-null,
        // which is also when the bundle was created.
        if (offer != null && offer.getPassbookUrl() != null) {
            this.mBundle.putString(KEY_PASSBOOKURL, offer.getPassbookUrl());
        }
    }

    /**
     * Blackouts and tags are rebuilt eagerly here; the other fields are left for BundleOffer to
     * read from the same bundle.
     */
    public ModelUtils$OfferBundler(Bundle bundle) {
        this.mBundle = bundle;
        if (bundle != null) {
            HashMap<String, Blackout> hashMap = new HashMap<>();
            int i = 0;
            // Reading stops at the first missing index: if entries 0 and 1 exist but 2 does not,
            // entries 3 and beyond are never read, so writers must store consecutive indices from
            // 0.
            for (int i3 = 0; bundle.containsKey(KEY_BLACKOUTS + i3); i3++) {
                Bundle bundle2 = bundle.getBundle(KEY_BLACKOUTS + i3);
                ModelUtils$BlackoutBundler blackoutBundler = new ModelUtils$BlackoutBundler(bundle2);
                // Two blackout bundles with the same stored key collapse to one map entry, the
                // later one winning; a null bundle adds a null key mapped to null.
                hashMap.put(blackoutBundler.getKey(), blackoutBundler.getBlackout());
            }
            ArrayList arrayList = new ArrayList();
            while (bundle.containsKey(KEY_TAG + i)) {
                Bundle bundle3 = bundle.getBundle(KEY_TAG + i);
                // A stored null tag bundle yields a null Tag in the list, so the list can hold
                // nulls.
                arrayList.add(new ModelUtils$TagBundler(bundle3).getTag());
                i++;
            }
            this.mOffer = new BundleOffer(bundle, hashMap, arrayList);
            return;
        }
        this.mOffer = null;
    }

    public Bundle getBundle() {
        return this.mBundle;
    }

    public Offer getOffer() {
        return this.mOffer;
    }
}
