/*
 * Fills a card's DetailViewHolder from one Displayable, which is either an offer or a loyalty
 * scheme, and also offers static helpers for site text and expiry labels. setupOptIn picks the
 * first branch that applies. A saved point scheme shows its balance; a saved scheme without
 * surprise collection shows stamp progress. Otherwise, if the direct opt-in resource flag is set,
 * the floating action button gets an icon and a CardActionClickListener. Without that flag, the
 * button is shown only for saved items. The constructor reads the application from the fragment's
 * activity, so the fragment must be attached when the binder is created.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseOfferFragment;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BasePagingFragment;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;

import logging.AppLogger;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class CardViewBinder {

    /**
     * Balances above this cap are shown as "999+"; for example, 1500 points are displayed as
     * "999+" and 999 points as "999".
     */
    private static final int MAX_DISPLAY_POINTS = 999;
    public final WhiteLabelApplication app;
    public final Displayable item;
    public final DetailViewHolder views;
    public final WeakReference<BasePagingFragment> fragmentRef;

    public CardViewBinder(DetailViewHolder views, Displayable item, BasePagingFragment fragment) {
        this.views = views;
        fragmentRef = new WeakReference<>(fragment);
        // getActivity() must not be null here, so the binder can only be built while the fragment
        // is attached to an activity.
        app = (WhiteLabelApplication) fragment.getActivity().getApplication();
        this.item = item;
    }

    /**
     * Builds the text in the order of the keys in fields and skips unknown keys and null values.
     * For example, ["site.name", "site.address.city"] with name "Cafe" and city "Leeds" gives
     * "Cafe, Leeds", and gives just "Leeds" if the name is null.
     */
    public static String buildCustomFieldText(Site site, String[] fields) {
        // A separator is written only before a field that follows text.
        StringBuilder builder = new StringBuilder();

        try {
            for (int i = 0; i < fields.length; i++) {
                switch (fields[i]) {
                    case "site.name":
                        if (site.getName() != null) {
                            builder.append(builder.length() == 0 ? "" : ", ").append(site.getName());
                        }
                        break;
                    case "site.address.addressline1":
                        if (site.getAddress().getAddressLineOne() != null) {
                            builder.append(builder.length() == 0 ? "" : ", ").append(site.getAddress().getAddressLineOne());
                        }
                        break;
                    case "site.address.addressline2":
                        if (site.getAddress().getAddressLineTwo() != null) {
                            builder.append(builder.length() == 0 ? "" : ", ").append(site.getAddress().getAddressLineTwo());
                        }
                        break;
                    case "site.address.city":
                        if (site.getAddress().getCity() != null) {
                            builder.append(builder.length() == 0 ? "" : ", ").append(site.getAddress().getCity());
                        }
                        break;
                    case "site.address.postcode":
                        if (site.getAddress().getPostCode() != null) {
                            builder.append(builder.length() == 0 ? "" : ", ").append(site.getAddress().getPostCode());
                        }
                        break;
                }
            }
            return builder.toString();
        } catch (Exception e) {
            AppLogger.logger.debug("Exception caught while getting customised card field text: " + e);
            return "";
        }
    }

    /**
     * Works from the milliseconds left until end; 86400000 is the number of milliseconds in one
     * day. Less than zero returns null, and less than a day returns the expiring_today string. One
     * to seven whole days, with integer division rounding down, returns a day count. For example,
     * 36 hours gives "1 day", while 8.5 days gives the end date as dd/MM/yyyy.
     */
    public static String formatExpiry(WhiteLabelApplication app, Date end) {
        long diff = end.getTime() - new Date().getTime();
        if (diff < 0) {
            return null;
        } else {
            if (diff >= 86400000L) {
                int days = (int) (diff / 86400000L);
                if (days <= 7) {
                    String dayKey = AppUtils.getThemeString(app, R.string.day);
                    String daysKey = AppUtils.getThemeString(app, R.string.days);

                    if (days == 1) {
                        return days + " " + dayKey;
                    } else {
                        return days + " " + daysKey;
                    }
                } else {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                    return dateFormat.format(end);
                }
            } else {
                return AppUtils.getThemeString(app, R.string.expiring_today);
            }
        }
    }

    public void setupOptIn(Fragment fragment) {

        // Direct opt-in is switched on or off by a boolean resource, not at run time.
        boolean directOptInEnabled = views.itemView.getResources().getBoolean(R.bool.is_directoptin_enabled);
        AppLogger.logger.debug("Setting up opt-in for: " + item + "directOptInEnabled: " + directOptInEnabled);

        // The button and the code container are hidden first, so each branch below only has to
        // show what it needs.
        views.actionButton.hide();
        views.codeContainer.setVisibility(View.GONE);
        views.actionButton.setContentDescription(null);

        // A saved POINT scheme may also meet the stamp condition, but the point branch is tested
        // first and wins.
        boolean pointProgressVisible = item.isLoyaltyScheme() && item.isSaved() && ((LoyaltyScheme) item.item).getType() == LoyaltyScheme.Type.POINT;
        boolean stampProgressVisible = item.isLoyaltyScheme() && item.isSaved() && ((LoyaltyScheme) item.item).getCollectionType() != LoyaltySchemeCollectionType.SURPRISE;

        if (pointProgressVisible) {
            int totalPoints = ((LoyaltyScheme) item.item).getLoyaltyPoints().getPointsTotal();

            views.barcodeContainer.setVisibility(View.VISIBLE);
            views.balanceView.setVisibility(View.VISIBLE);

            if (totalPoints <= MAX_DISPLAY_POINTS) {
                views.balanceView.setText(String.valueOf(totalPoints));
            } else {
                views.balanceView.setText(MAX_DISPLAY_POINTS + "+");
            }

            // The accessibility description also receives whether a consumer is currently known to
            // the SDK.
            app.accessibility.describeDisplayable(views.barcodeView, item, (app.sdk.getConsumer() != null));
        } else if (stampProgressVisible) {
            showStampProgress((LoyaltyScheme) item.item);
            app.accessibility.describeDisplayable(views.codeContainer, item, (app.sdk.getConsumer() != null));
        } else if (directOptInEnabled) {
            if ((item.isOffer() && ((Offer) item.item).isRewardOffer()) || (item.isLoyaltyScheme() && item.isSaved() && ((LoyaltyScheme) item.item).getCollectionType() == LoyaltySchemeCollectionType.SURPRISE)) {
                // nothing extra to set up for reward offers and surprise schemes
            }

            // Only a BaseOfferFragment can run the click action, so every other fragment gets a
            // hidden button.
            if (BaseOfferFragment.class.isAssignableFrom(fragment.getClass())) {
                BaseOfferFragment offerFragment = (BaseOfferFragment) fragment;
                // A saved item gets type 0, which deletes it, and an unsaved item gets type 1,
                // which issues it.
                final View.OnClickListener optInClickListener = item.isSaved()
                        ? new CardActionClickListener(offerFragment, item, 0)
                        : new CardActionClickListener(offerFragment, item, 1);

                // Because the stamp branch above already took saved schemes without surprise
                // collection, a saved scheme that reaches this point has surprise collection and
                // gets the redeem icon.
                if (item.isLoyaltyScheme() && item.isSaved()) {
                    if (((LoyaltyScheme) item.item).getCollectionType() == LoyaltySchemeCollectionType.SURPRISE) {
                        WhiteLabelUtils.loadImageFromFragmentRes(fragment, R.drawable.reward_redeem_blue, views.actionButton);
                    } else {
                        showStampProgress((LoyaltyScheme) item.item);
                        views.actionButton.hide();
                    }
                } else {
                    views.actionButton.show();
                    if (item.isLoyaltyScheme()) {
                        app.accessibility.describeDisplayable(views.actionButton, item, (app.sdk.getConsumer() != null));
                        WhiteLabelUtils.loadImageFromFragmentRes(fragment, R.drawable.offer_opt_in, views.actionButton);
                    } else if (item.isOffer()) {
                        if (!((Offer) item.item).isRewardOffer()) {
                            app.accessibility.describeDisplayable(views.actionButton, item, (app.sdk.getConsumer() != null));
                            // A non-reward offer shows the saved icon once saved and the opt-in
                            // icon before that.
                            WhiteLabelUtils.loadImageFromFragmentRes(fragment,
                                    (item.isSaved()) ? R.drawable.offer_saved : R.drawable.offer_opt_in,
                                    views.actionButton
                            );
                        } else {
                            WhiteLabelUtils.loadImageFromFragmentRes(fragment, R.drawable.reward_redeem_blue, views.actionButton);
                        }
                    } else {
                        AppLogger.logger.warn("Condition check failed... cannot choose proper fab icon");
                    }
                }

                // isActionHidden overrides any show() above, and the click listener is attached
                // only when the button stays visible.
                if (item.isActionHidden()) {
                    views.actionButton.setVisibility(View.GONE);
                } else {
                    views.actionButton.setVisibility(View.VISIBLE);
                    views.actionButton.show();
                    views.actionButton.setOnClickListener(optInClickListener);
                }
            } else {
                views.actionButton.hide();
            }
        } else {
            // Without direct opt-in, no click listener is set, and the button's visibility follows
            // only the saved state.
            AppLogger.logger.debug("Displayable is saved:" + item.isSaved());
            if (item.isSaved()) {
                views.actionButton.setVisibility(View.VISIBLE);
            } else {
                views.actionButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the stamp count as two numbers: codeLabel gets the current points snapshot and
     * codeView gets the tier's point value. For example, 3 and 10 mean 3 of 10 stamps, matching
     * the "3 / 10" in the log.
     */
    public void showStampProgress(LoyaltyScheme item) {
        AppLogger.logger.debug("Balance points: %s", item.getLoyaltyPoints());
        RewardProgress progress = RewardProgress.create(item);
        int points = progress.pointsSnapshot;
        int pointsTotal = progress.tierPointValue;
        views.codeContainer.setVisibility(View.VISIBLE);
        views.codeLabel.setVisibility(View.VISIBLE);
        views.codeView.setVisibility(View.VISIBLE);
        AppLogger.logger.debug("Setting stamp count:" + points + " / " + pointsTotal);
        views.codeLabel.setText(String.valueOf(points));
        views.codeView.setText(String.valueOf(pointsTotal));
    }


}
