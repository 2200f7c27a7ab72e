/*
 * Supplies ViewPager2 with one detail page per Displayable in the list that SwipingModelUpdater
 * refills. createFragment builds an offer detail page, a points loyalty scheme page or a loyalty
 * detail page. Each page receives the displayable as a bundle, a transition name and display
 * attributes. The swipe fragment's pending transition name is given to the first page whose key it
 * starts with. Displayables that are neither offers nor loyalty schemes produce null.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;

import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;

import logging.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class DisplayablePagerAdapter extends androidx.viewpager2.adapter.FragmentStateAdapter {
    /**
     * The reference is weak. Once the fragment is gone, pages are built with no transition and
     * empty attributes.
     */
    public final WeakReference<SwipeFragment> fragmentRef;

    /**
     * The owner clears and refills this list and then notifies, so the page count always follows
     * its size.
     */
    public final ArrayList<Displayable> displayables = new ArrayList<>();

    public DisplayablePagerAdapter(SwipeFragment fragment) {
        super(fragment);
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public final int getItemCount() {
        return displayables.size();
    }

    @Override
    public final SectionListFragment createFragment(int position) {
        Displayable displayable = displayables.get(position);
        SectionListFragment fragment = null;
        AppLogger.logger.debug("Get item for position: " + position + " is: " + displayable.getName(), new Object[0]);
        SwipeFragment swipeFragment = fragmentRef.get();
        DisplayAttributes displayAttributes = DisplayAttributes.createEmpty();
        String transition = null;
        // The match is by prefix: a transition name "k1_image" matches key "k1". The name is
        // nulled once used, so only one page receives it and its display attributes.
        if (swipeFragment != null && swipeFragment.transitionName != null && swipeFragment.transitionName.startsWith(displayable.getKey())) {
            transition = swipeFragment.transitionName;
            swipeFragment.transitionName = null;
            displayAttributes = swipeFragment.getDisplayAttributes();
        }
        // The offer check runs first, so a displayable that is both an offer and a loyalty scheme
        // gets an offer page.
        if (displayable.isOffer()) {
            String displayableKey = OfferDetailFragment.KEY_DISPLAYABLE;
            AppLogger.logger.debug("newInstance() for displayable: " + displayable.getName());
            OfferDetailFragment offerDetailFragment = new OfferDetailFragment();
            Bundle displayableBundle = WhiteLabelUtils.toBundle(displayable);
            Bundle args = new Bundle();
            args.putBundle(displayableKey, displayableBundle);
            args.putString(OfferDetailFragment.KEY_BROWSE_TAG, null);
            args.putString(OfferDetailFragment.KEY_TRANSITION_NAME, transition);
            args.putParcelable(OfferDetailFragment.KEY_DISPLAY_ATTRIBUTES, displayAttributes);
            offerDetailFragment.setArguments(args);
            return offerDetailFragment;
        }
        if (displayable.isLoyaltyScheme()) {
            // item is cast to LoyaltyScheme. Only the POINT type gets a scheme page, and every
            // other type gets a loyalty detail page.
            if (((LoyaltyScheme) displayable.item).getType() == LoyaltyScheme.Type.POINT) {
                int mode = LoyaltySchemeFragment.MODE;
                LoyaltySchemeFragment loyaltySchemeFragment = new LoyaltySchemeFragment();
                Bundle args = new Bundle();
                // These keys are literal strings rather than constants, so LoyaltySchemeFragment
                // must read exactly these keys.
                args.putBundle("javaClass.disp", WhiteLabelUtils.toBundle(displayable));
                args.putString("javaClass.transition", transition);
                args.putParcelable("javaClass.displayAttributes", displayAttributes);
                loyaltySchemeFragment.setArguments(args);
                return loyaltySchemeFragment;
            }
            LoyaltyDetailFragment loyaltyDetailFragment = new LoyaltyDetailFragment();
            Bundle displayableBundle = WhiteLabelUtils.toBundle(displayable);
            Bundle args = new Bundle();
            args.putBundle(LoyaltyDetailFragment.KEY_DISPLAYABLE, displayableBundle);
            args.putString(LoyaltyDetailFragment.KEY_TRANSITION_NAME, transition);
            args.putParcelable(LoyaltyDetailFragment.KEY_DISPLAY_ATTRIBUTES,
                    displayAttributes == null ? DisplayAttributes.createEmpty() : displayAttributes);
            loyaltyDetailFragment.setArguments(args);
            return loyaltyDetailFragment;
        }
        // Reached only for displayables that are neither offers nor loyalty schemes, and fragment
        // is still null here.
        return fragment;
    }
}
