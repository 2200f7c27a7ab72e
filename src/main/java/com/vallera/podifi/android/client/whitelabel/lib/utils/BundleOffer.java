/*
 * Presents an Offer whose fields are read from an Android Bundle under "o."-prefixed keys each
 * time a getter is called, with blackouts and tags supplied separately at construction. Nested
 * objects (availability, site, terms) are rebuilt on each call by wrapping their own sub-bundles,
 * and enum fields are parsed from stored constant names. Optional dates are guarded with
 * containsKey so that a missing key yields null rather than the epoch. Several Offer members have
 * no backing key and return null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.location.Location;
import android.os.Bundle;

import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferStatus;
import com.vallera.podifi.android.sdk.model.Rating;
import com.vallera.podifi.android.sdk.model.Site;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;
import com.vallera.podifi.android.sdk.model.WalletItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BundleOffer implements Offer {
    public final Bundle bundle;
    /**
     * Blackouts and tags are held as given rather than read from the bundle, so their getters
     * return the same instances on every call.
     */
    public final Map blackouts;
    public final List tags;

    public BundleOffer(Bundle bundle, HashMap map, ArrayList list) {
        this.bundle = bundle;
        this.blackouts = map;
        this.tags = list;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public boolean getAdvert() {
        // Bundle.getBoolean returns false when the key is absent, so a missing flag reads as
        // false; the same holds for every other boolean getter here.
        return this.bundle.getBoolean("o.advert");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Double getAmount() {
        // Never null: getDouble returns 0.0 for a missing key, so an absent amount cannot be told
        // apart from zero.
        return Double.valueOf(this.bundle.getDouble("o.amount"));
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public OfferAvailabilities getAvailability() {
        // A new wrapper is built around the nested bundle on every call and its other field is
        // cast to the availability type, so callers get a fresh object each time.
        return (OfferAvailabilities) new ModelBundleWrapper(3, this.bundle.getBundle("o.availabilities")).other;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Double getBalance() {
        return Double.valueOf(this.bundle.getDouble("o.balance"));
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Map getBlackouts() {
        return this.blackouts;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getCode() {
        return this.bundle.getString("o.code");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getCurrencyCode() {
        // Returns null unless the bundle holds a string under exactly this key.
        return this.bundle.getString("o.currenctCode");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getCreatedOn() {
        // Dates are stored as epoch milliseconds; the containsKey check lets a missing value
        // return null, whereas getLong alone would give 0, which is the epoch itself.
        if (this.bundle.containsKey("o.created")) {
            return new Date(this.bundle.getLong("o.created"));
        }
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getDescription() {
        return this.bundle.getString("o.description");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getEnd() {
        if (this.bundle.containsKey("o.end")) {
            return new Date(this.bundle.getLong("o.end"));
        }
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getImageUri() {
        return this.bundle.getString("o.imageUrl");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Location getLocation() {
        // getParcelable returns null when the key is missing, and the cast throws only if a
        // parcelable of some other class is stored under this key.
        return (Location) this.bundle.getParcelable("o.location");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public List getLocations() {
        return this.bundle.getParcelableArrayList("o.locations");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getName() {
        return this.bundle.getString("o.name");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getOfferKey() {
        return this.bundle.getString("o.offerKey");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Rating getOfferRating() {
        String string = this.bundle.getString("o.offerRating");
        if (string != null) {
            // Rating.valueOf needs the exact enum constant name and throws
            // IllegalArgumentException for any other string; only a missing key is mapped to null.
            return Rating.valueOf(string);
        }
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getPassbookUrl() {
        return this.bundle.getString("o.passbookUrl");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getPublishedOn() {
        // There is no containsKey guard here: a missing key gives getLong's default of 0, so this
        // returns a Date at the epoch rather than null.
        return new Date(this.bundle.getLong("o.publishedOn"));
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Site getSite() {
        // The site is rebuilt from the nested "o.site" bundle by ModelUtils$SiteBundler on every
        // call.
        return new ModelUtils$SiteBundler(this.bundle.getBundle("o.site")).getSite();
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public List getSiteGroups() {
        // getStringArrayList returns null when the key is absent.
        return this.bundle.getStringArrayList("o.siteGroups");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getStart() {
        if (this.bundle.containsKey("o.start")) {
            return new Date(this.bundle.getLong("o.start"));
        }
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public OfferStatus getStatus() {
        String string = this.bundle.getString("o.status");
        if (string != null) {
            // This follows the same parsing rule as the rating: an unknown status name throws, and
            // a missing one yields null.
            return OfferStatus.valueOf(string);
        }
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public List getTags() {
        return this.tags;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public TermsAndConditions getTermsAndConditions() {
        // The terms are rebuilt from the nested "o.terms" bundle on every call.
        return new ModelUtils$TermsAndConditionsBundler(this.bundle.getBundle("o.terms")).getTermsAndConditions();
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getTimeZone() {
        return this.bundle.getString("o.timezone");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getTransactionId() {
        return this.bundle.getString("o.transactionId");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public boolean getVerificationRequired() {
        return this.bundle.getBoolean("o.verificationRequired");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public boolean isGiftCard() {
        return this.bundle.getBoolean("o.giftVoucher");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public boolean isMultiple() {
        return this.bundle.getBoolean("o.isMultiple");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public boolean isRewardOffer() {
        return this.bundle.getBoolean("o.rewardOffer");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public boolean isWithdrawn() {
        return this.bundle.getBoolean("o.isWithdrawn");
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getCampaignType() {
        // The remaining members have no key in this bundle, and each returns null whatever the
        // bundle holds.
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public List getObjectives() {
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getStatusChanged() {
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getVoucherExpiry() {
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public Date getVoucherStart() {
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public String getWalletItemId() {
        return null;
    }

    @Override // com.vallera.podifi.android.sdk.model.Offer
    public WalletItem.State getWalletState() {
        return null;
    }
}
