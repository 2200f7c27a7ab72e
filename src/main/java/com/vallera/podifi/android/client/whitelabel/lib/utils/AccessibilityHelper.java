/*
 * Builds spoken-feedback text for UI elements and writes it into their content descriptions. The
 * static applyContentDescription picks a themed string from a MabResource's menu type, then its
 * get-started type, then its own description, and copies the result onto the view and its direct
 * children. describeDisplayable reads the saved state and item kind of a Displayable and, for
 * loyalty schemes, the points figures from RewardProgress. The instance methods rely on the
 * Context held at construction, which is also used to query the system AccessibilityManager for an
 * enabled spoken-feedback service.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.model.MabResource;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.LoyaltySchemeCollectionType;
import com.vallera.podifi.android.sdk.model.Offer;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Provides methods to enrich ui elements with accessibility features
 */
public final class AccessibilityHelper {

    /**
     * Used both for themed string lookup and for the accessibility system service; the static
     * methods use the view's own context instead.
     */
    public final Context context;

    public AccessibilityHelper(Context ctx) {
        context = ctx;
    }

    /** applies content description to all views in given hierarchy **/
    public static void applyContentDescription(View view, MabResource resource) {
        String description;
        
        // Menu type takes precedence over get-started type, which takes precedence over an
        // explicit description; only the first non-null source is used.
        if (resource.getMenuItemType() != null) {

            switch (resource.getMenuItemType()) {
                case ABOUT_US: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_about_us);
                    break;
                }

                case CONTENT: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_content);
                    break;
                }

                case BROWSE: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_browse);
                    break;
                }

                case LEGAL: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_legal);
                    break;
                }

                case LOCATIONS: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_locations);
                    break;
                }

                case ONLINE: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_online);
                    break;
                }

                case MY_OFFERS: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_my_offers);
                    break;
                }

                case REWARDS: {
                    description = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_menu_rewards);
                    break;
                }

                // Any enum value not listed above throws instead of leaving the view without a
                // description.
                default: {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            }
        } else if (resource.getGetStartedItemType() != null) {

            String tmp;
            // Every get-started description ends with the shared condition suffix, appended right
            // after this switch with no separator.
            switch (resource.getGetStartedItemType()) {
                case BOOK: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_checkin);
                    break;
                }

                case COLLECTION: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_profile);
                    break;
                }

                case DELIVERY: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_offers);
                    break;
                }

                case ORDER: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_malls);
                    break;
                }

                case PAY: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_stores);
                    break;
                }

                case TAB: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_fav_loc);
                    break;
                }

                case GIFT: {
                    tmp = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_generic_card);
                    break;
                }

                default: {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
            }

            // append condition code
            description = tmp.concat(AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_condition));

        } else if (resource.getContentDescription() != null) {
            description = resource.getContentDescription();
        } else {
            // With no source the description is set to an empty string rather than left untouched,
            // so any earlier description is replaced.
            description = "";
        }

        view.setContentDescription(description);

        ViewGroup viewGroup = view instanceof ViewGroup ? (ViewGroup) view : null;

        if (viewGroup != null) {
            // Only the immediate children receive the same text; views inside nested groups
            // further down are not visited.
            for (Iterator iterator = androidx.core.view.ViewGroupKt.getChildren(viewGroup).iterator(); iterator.hasNext();) {
                View enclosed_ = (View) iterator.next();
                enclosed_.setContentDescription(description);
            }
        }
    }

    /**
     * Joins name, a space, the button's current text and the condition suffix; for example name
     * "Offer" and text "Save" give "Offer Save" followed directly by the suffix.
     */
    public static void applyNamedDescription(ThemedButton view, String name) {
        CharSequence text = view.getText();
        String conditionMet = AppUtils.getThemeString(view.getContext(), R.string.contdesc_mab_get_started_condition);
        StringBuilder b = new StringBuilder();
        b.append(name).append(' ').append(text).append(conditionMet);
        view.setContentDescription(b.toString());
    }

    /**
     * Reports true when at least one enabled service gives spoken feedback; a missing manager or a
     * null list counts as disabled.
     */
    public boolean isScreenReaderEnabled() {
        Object o = context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        AccessibilityManager am = o instanceof AccessibilityManager ? (AccessibilityManager) o : null;
        if (am != null) {
            List<AccessibilityServiceInfo> services = am.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_SPOKEN);
            if (services == null)
                services = Collections.emptyList();

            return !services.isEmpty();
        } else {
            return false;
        }
    }

    /**
     * Sets the view's description from the item's saved state; keepShort only drops the trailing
     * tap-to-view hint on unsaved items.
     */
    public void describeDisplayable(View view, Displayable displayable, boolean keepShort) {
        StringBuilder builder = new StringBuilder();
        if (displayable.isSaved()) {
            // Reward offers skip this branch and fall through to the loyalty-scheme check.
            if (displayable.isOffer() && !((Offer) displayable.item).isRewardOffer()) {
                builder.append(String.format(
                        AppUtils.getThemeString(context, R.string.contdesc_mab_generic_offer_has_saved),
                        displayable.getName()));
            } else if (displayable.isLoyaltyScheme()) {
                LoyaltyScheme scheme = (LoyaltyScheme) displayable.item;
                if (scheme.getType() == LoyaltyScheme.Type.POINT) {
                    // Missing loyalty points count as zero; exactly 1 picks the singular term, so
                    // 0 and 2 both use the plural.
                    int points = scheme.getLoyaltyPoints() != null ?
                            scheme.getLoyaltyPoints().getPointsTotal() : 0;
                    int resId = points == 1 ? R.string.loyalty_scheme_points_singular : R.string.loyalty_scheme_points;
                    String pointsTerm = AppUtils.getThemeString(context, resId);
                    // The count and term are joined with no space, so 5 becomes "5" directly
                    // followed by the term.
                    builder.append(String.format("%s%s",
                            points, pointsTerm));
                } else if (scheme.getCollectionType() != LoyaltySchemeCollectionType.SURPRISE) {
                    RewardProgress progress = RewardProgress.create(scheme);
                    builder.append(String.format(
                            AppUtils.getThemeString(context, R.string.contdesc_mab_membership_card_has_progress),
                            progress.pointsSnapshot, progress.tierPointValue));
                }
            }
        } else if (!displayable.isSaved()) {
            // && binds tighter than ||, so this reads as a non-reward offer, or any loyalty
            // scheme.
            if (displayable.isOffer() && !((Offer) displayable.item).isRewardOffer() || displayable.isLoyaltyScheme()) {
                builder.append(String.format(
                        AppUtils.getThemeString(context, R.string.contdesc_mab_generic_offer_can_save),
                        displayable.getName()));
                if (!keepShort) {
                    builder.append(" ");
                    builder.append(AppUtils.getThemeString(context, R.string.mab_tap_to_view));
                }
            }
        }
        // An empty builder clears the description with null instead of setting an empty string.
        view.setContentDescription(builder.length() > 0 ? builder.toString() : null);
    }
}
