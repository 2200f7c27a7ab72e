/*
 * Converts loyalty-balance, offer-availability, reward-offer and reward-event models into Bundles
 * and reads them back, using one class whose meaning depends on a type code. The model
 * constructors set type, keep the source model in other and the written Bundle in data; the (int,
 * Bundle) constructor works the other way, keeping the Bundle in data and building a matching
 * wrapper object into other. The interface getters read data as a Bundle through fixed string
 * keys. Types 12 and 13 carry text for an image overlay, and onRefresh treats data and other as a
 * push holder and a forwarder.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.ColorInt;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.sdk.model.Address;
import com.vallera.podifi.android.sdk.model.Attributes;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalance;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeBalanceStampCollection;
import com.vallera.podifi.android.sdk.model.OfferAvailabilities;
import com.vallera.podifi.android.sdk.model.OfferAvailability;
import com.vallera.podifi.android.sdk.model.RewardEvent;
import com.vallera.podifi.android.sdk.model.RewardOffer;
import com.vallera.podifi.android.sdk.model.TermsAndConditions;

import java.util.ArrayList;
import java.util.List;

import flow.MainNavigator;
import fonts.FontLoader;
import app.form.TextOverlayStyle;
import kotlin.Lazy;
import logging.AppLogger;
import whitelabel.push.PushHolder;
import whitelabel.push.ScreenType;

/**
 * Wrapper for Bundle objects
 */
public final class ModelBundleWrapper implements Address, Attributes, TermsAndConditions,
        OfferAvailabilities, RewardOffer, SimpleCallback, TextOverlayStyle {
    /**
     * Type code that decides how data and other are read; getName switches on it, and the (int,
     * Bundle) constructor uses it to pick which wrapper goes into other.
     */
    public final int type;
    /**
     * A Bundle for the model types, text for type 12, the application for type 13, or whatever the
     * three-argument constructor receives; null when a model constructor is given null.
     */
    public final Object data;
    /**
     * The source model, a wrapper rebuilt from the Bundle, a content type, overlay text or an
     * arbitrary companion object, depending on type.
     */
    public final Object other;

    /**
     * Stores the three values as given, with no conversion; the caller picks the type code and
     * must match data and other to the getters that will be called.
     */
    public ModelBundleWrapper(final Object other, final Parcelable data, final int type) {
        this.type = type;
        this.other = other;
        this.data = data;
    }

    /**
     * Turns each availability into its own Bundle, keeping order; the list must be non-null, since
     * it is iterated directly, and an empty list gives an empty result.
     */
    public static ArrayList<Bundle> offerAvailabilityBundles(final List<OfferAvailability> list) {

        final ArrayList<Bundle> result = new ArrayList<>();

        for (final OfferAvailability offerAvailability : list) {
            final Bundle bundle = new ModelUtils$OfferAvailabilityBundler(offerAvailability).getBundle();
            result.add(bundle);
        }
        return result;
    }

    /**
     * Rebuilds from a Bundle: every branch keeps the Bundle in data, and only a non-null Bundle
     * gets a wrapper in other. Codes 3, 6, 8, 9 and 10 have their own branch; any other code,
     * including 2, is read as a loyalty balance.
     */
    public ModelBundleWrapper(final int dataMembers, final Bundle bundle) {
        type = dataMembers;
        if (dataMembers == 3) {
            data = bundle;
            AppLogger.logger.info("Offeravailabilities bundler bundle :" + bundle);
            if (bundle != null) {
                AppLogger.logger.info("Offeravailabilities bundler bundle creating new tag");
                // The nested wrapper has type 5, the same Bundle as data and this outer wrapper as
                // other.
                other = new ModelBundleWrapper(this, bundle, 5);
            } else {
                other = null;
            }
            AppLogger.logger.info("Offeravailabilities bundler DONE");
        } else if (dataMembers == 6) {
            data = bundle;
            other = bundle != null ? new BundleRewardEvent(bundle) : null;
        } else if (dataMembers == 8) {
            data = bundle;
            // A type-8 Bundle gets a nested type-7 wrapper over the same Bundle.
            other = bundle != null ? new ModelBundleWrapper(this, bundle, 7) : null;
        } else if (dataMembers == 9) {
            data = bundle;
            other = bundle != null ? new OfferWrapper(bundle) : null;
        } else if (dataMembers == 10) {
            data = bundle;
            other = bundle != null ? new LoyaltyWrapper(bundle) : null;
        } else {
            data = bundle;

            if (bundle != null) {
                AppLogger.logger.info("Scheme balance init bundle is:" + bundle);
                final ArrayList<LoyaltySchemeBalanceStampCollection> list = new ArrayList<>();
                int key = 0;

                // Collections are read from lb.collection0, lb.collection1 and so on until the
                // first missing index; with keys 0, 1 and 3 present the loop stops at 2, giving
                // two entries and leaving index 3 unread.
                while (bundle.containsKey("lb.collection"
                        + key)) {
                    final Bundle rec = bundle.getBundle("lb.collection"
                            + key);
                    final ModelUtils$LoyaltySchemeBalanceStampCollectionBundler b = new ModelUtils$LoyaltySchemeBalanceStampCollectionBundler(
                            rec);
                    list.add(b.getCollection());
                    key++;
                }
                other = new LoyaltySchemeBalanceWrapper(bundle, list);
            } else {
                other = null;
            }
        }
    }

    /**
     * Writes the balance with collection keys numbered from 0 without gaps, matching the reading
     * loop; a null stamp list writes none, so the rebuilt balance has an empty list.
     */
    public ModelBundleWrapper(final LoyaltySchemeBalance loyaltySchemeBalance) {
        type = 2;

        this.other = loyaltySchemeBalance;
        if (loyaltySchemeBalance != null) {
            final Bundle bundle = new Bundle();
            this.data = bundle;
            bundle.putString("lb.transactionId",
                    loyaltySchemeBalance.getTransactionId());
            int key = 0;
            if (loyaltySchemeBalance.getStampCollection() != null) {
                for (final LoyaltySchemeBalanceStampCollection s : loyaltySchemeBalance.getStampCollection()) {
                    bundle.putBundle("lb.collection"
                            + key,
                            (new ModelUtils$LoyaltySchemeBalanceStampCollectionBundler(
                                    s)).getBundle());
                    key++;
                }
            }
            bundle.putInt("lb.pointsTotal",
                    loyaltySchemeBalance.getPointsTotal());
            bundle.putString("lb.passbookUrl", loyaltySchemeBalance
                    .getPassbookUrl());

        } else {
            this.data = null;
        }
    }

    /**
     * Stores each weekday's availabilities as a list of Bundles under o.mon through o.sun; every
     * day getter on the source must return a non-null list.
     */
    public ModelBundleWrapper(final OfferAvailabilities offerAvailabilities) {
        type = 3;
        this.other = offerAvailabilities;
        if (offerAvailabilities != null) {
            final Bundle bundle = new Bundle();
            this.data = bundle;
            bundle.putParcelableArrayList("o.mon",
                    offerAvailabilityBundles(offerAvailabilities.getMonday()));
            bundle.putParcelableArrayList("o.tue",
                    offerAvailabilityBundles(offerAvailabilities.getTuesday()));
            bundle.putParcelableArrayList("o.wed",
                    offerAvailabilityBundles(offerAvailabilities.getWednesday()));
            bundle.putParcelableArrayList("o.thu",
                    offerAvailabilityBundles(offerAvailabilities.getThursday()));
            bundle.putParcelableArrayList("o.fri",
                    offerAvailabilityBundles(offerAvailabilities.getFriday()));
            bundle.putParcelableArrayList("o.sat",
                    offerAvailabilityBundles(offerAvailabilities.getSaturday()));
            bundle.putParcelableArrayList("o.sun",
                    offerAvailabilityBundles(offerAvailabilities.getSunday()));
        } else {
            this.data = null;
        }
    }

    /**
     * Only the name, key and stamp image URL are written, so these are all a rebuilt offer can
     * return.
     */
    public ModelBundleWrapper(final RewardOffer w) {
        type = 8;
        this.other = w;
        if (w != null) {
            final Bundle bundle = new Bundle();
            this.data = bundle;
            bundle.putString("rof.name", w.getName());
            bundle.putString("rof.rewardOfferKey", w
                    .getRewardOfferKey());
            bundle.putString("rof.stampImageUrl", w
                    .getStampImageUrl());

        } else {
            this.data = null;
        }
    }

    public ModelBundleWrapper(final RewardEvent rw) {
        type = 6;
        this.other = rw;
        if (rw != null) {
            final Bundle bundle = new Bundle();
            this.data = bundle;
            bundle.putString("rwde.rewardEventKey", rw.getRewardEventKey());
            // The enum is kept by its constant name, or null when absent.
            bundle.putString("rwde.type", rw.getType() != null ? rw.getType().name() : null);
            bundle.putString("rwde.screen", rw.getScreen());
            bundle.putString("rwde.name", rw.getName());
            bundle
                    .putBundle("rwde.rewardOffer", new ModelBundleWrapper(rw.getRewardOffer()).getBundle2());
            bundle.putString("rwde.message", rw.getMessage());
        } else {
            this.data = null;
        }
    }

    public ModelBundleWrapper(final String text, final ContentType contentType) {
        type = 12;
        this.data = text;
        this.other = contentType;
    }

    /**
     * Type 13 backs the TextOverlayStyle methods: data must be the application for padding, text
     * size and typeface, and other is the text drawn on the image.
     */
    public ModelBundleWrapper(final WhiteLabelApplication app, final String text) {
        type = 13;
        this.data = app;
        this.other = text;
    }

    /**
     * Cast only; throws ClassCastException when data is not a Bundle and returns null when data is
     * null.
     */
    public Bundle getBundle2() {
        return (Bundle) data;
    }

    /**
     * Like the other interface getters below, this requires data to be a Bundle; Bundle.getString
     * returns null for a missing key.
     */
    @Override
    public String getAccountKey() {
        return ((Bundle) data).getString("tc.account");
    }

    @Override
    public String getAddressLineOne() {
        return ((Bundle) data).getString("a.l1");
    }

    @Override
    public String getAddressLineTwo() {
        return ((Bundle) data).getString("a.l2");
    }

    @Override
    public String getBookingURL() {
        return ((Bundle) data).getString("at.booking");
    }

    @Override
    public String getCity() {
        return ((Bundle) data).getString("a.city");
    }

    @Override
    public String getDetails() {
        return ((Bundle) data).getString("tc.details");
    }

    @Override
    public String getEventsURL() {
        return ((Bundle) data).getString("at.events");
    }

    /**
     * Rebuilds availabilities in list order; the list comes from getParcelableArrayList, which
     * gives null for a missing day key, so the day key must be present.
     */
    public static ArrayList<OfferAvailability> offerAvailabilitiesFromBundles(final ModelBundleWrapper wrapper,
                                                                           final ArrayList<Parcelable> list) {
        final ArrayList<OfferAvailability> result = new ArrayList<>();

        for (final Parcelable parcelable : list) {
            final ModelUtils$OfferAvailabilityBundler bundler = new ModelUtils$OfferAvailabilityBundler((Bundle) parcelable);
            result.add(bundler.getOfferAvailability());
        }
        return result;
    }

    @Override
    public List<OfferAvailability> getFriday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.fri"));
    }

    @Override
    public String getHorizontalAlign() {
        return null;
    }

    @Override
    public String getImage360URL() {
        return ((Bundle) data).getString("at.image360");
    }

    @Override
    public double getLatitude() {
        // Bundle.getDouble gives 0.0 when the coordinate was never stored.
        return ((Bundle) data).getDouble("a.lat");
    }

    @Override
    public double getLongitude() {
        return ((Bundle) data).getDouble("a.lon");
    }

    @Override
    public List<OfferAvailability> getMonday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.mon"));
    }

    @Override
    public String getName() {
        // Type 4 reads the terms-and-conditions name; every other type, for example a type-8
        // reward offer wrapper, reads rof.name.
        switch (type) {
            case 4: {
                return ((Bundle) data).getString("tc.name");
            }
            default: {
                return ((Bundle) data).getString("rof.name");
            }
        }
    }

    @Override
    public String getPostCode() {
        return ((Bundle) data).getString("a.postCode");
    }

    @Override
    public float getPadding() {
        // 6 dp converted to pixels for the application's display.
        return UiUtils.dpToPixels(6.0F, (WhiteLabelApplication) data);
    }

    @Override
    public String getRewardOfferKey() {
        return ((Bundle) data).getString("rof.rewardOfferKey");
    }

    @Override
    public List<OfferAvailability> getSaturday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.sat"));
    }

    @Override
    public String getStampImageUrl() {
        return ((Bundle) data).getString("rof.stampImageUrl");
    }

    @Override
    public List<OfferAvailability> getSunday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.sun"));
    }

    @Override
    public float getTextSize() {
        return UiUtils.dpToPixels(12.0F, (WhiteLabelApplication) data);
    }

    @Override
    @ColorInt
    public int getTextColor() {
        return Color.WHITE;
    }

    @Override
    public String getTakeawayURL() {
        return ((Bundle) data).getString("at.takeaway");
    }

    @Override
    public Typeface getTypeface() {
        // Each call builds a new FontLoader and reads the value of its lazy typeface source.
        return (Typeface) ((Lazy) new FontLoader((WhiteLabelApplication) data).typefaceSource).getValue();
    }

    @Override
    public String getTermsAndConditionsKey() {
        return ((Bundle) data).getString("tc.tc");
    }

    @Override
    public String getTextOnImage() {
        // Cast only; for type 13 this is the text given to the constructor.
        return (String) other;
    }

    @Override
    public String getVerticalAlign() {
        return "middle";
    }

    @Override
    public List<OfferAvailability> getThursday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.thu"));
    }

    @Override
    public List<OfferAvailability> getTuesday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.tue"));
    }

    @Override
    public String getWebsiteURL() {
        return ((Bundle) data).getString("at.website");
    }

    @Override
    public List<OfferAvailability> getWednesday() {
        return offerAvailabilitiesFromBundles((ModelBundleWrapper) other, ((Bundle) data)
                .getParcelableArrayList("o.wed"));
    }

    @Override
    public void onRefresh() {
        // Here other must be a BaseForwarder and data a PushHolder.
        final BaseForwarder forwarder = (BaseForwarder) other;
        AppLogger.logger.debug("pos click for resource forwarding show dialog");
        // The open is tracked only for push-message originators whose activity has not been
        // collected; that activity is cast to WhiteLabelMainActivity.
        if (ScreenType.PUSH_MESSAGE == ((PushHolder) data).originator) {
            final Activity activity = (Activity) forwarder.activityRef.get();
            if (activity != null) {
                ((WhiteLabelMainActivity) activity).trackPushOpened((PushHolder) data);
            }
        }
        // The navigator is told forwarding has started before forward is called; a cleared
        // reference skips this step.
        final MainNavigator navigator = (MainNavigator) forwarder.navigatorRef.get();
        if (navigator != null) {
            navigator.onScreenResourceForwardingStarted();
        }
        // Forwarding comes last, after the tracking and the navigator notice.
        forwarder.forward(PushHolder.copy((PushHolder) data, null, null, false, 7167));
    }
}
