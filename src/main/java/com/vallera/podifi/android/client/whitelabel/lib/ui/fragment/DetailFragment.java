/*
 * Shows the detail screen for one Displayable item, either a loyalty scheme or an offer-style
 * item. The item and its display attributes travel through the fragment arguments: newInstance
 * packs them, onCreate unpacks them into fields, and onViewCreated builds the screen from them, so
 * item must be set before the view is created. onViewCreated applies theme colours and builds the
 * branch for the item type. It then sets the main button's text and click mode by whether a
 * consumer is signed in, and adds a hidden terms panel to the container.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.form.CollectedCardView;
import app.form.OfferCardView;
import app.form.WhatsNewView;
import app.messaging2.ViewAction;
import app.startup.AgentBootstrap;
import analytics.LogoutType;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.DispatchingFunction;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedButton;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedImageView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.RewardProgress;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.LoyaltyScheme;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Site;

import java.util.Date;
import timber.log.Timber;

public class DetailFragment extends BaseFragment {
    /**
     * Bundle keys are prefixed with the fully qualified class name, giving "<class
     * name>.key.displayAttributes" and "<class name>.key.displayable", so they cannot clash with
     * other argument keys.
     */
    public static final String displayAttributesKey = DetailFragment.class.getName().concat(".key.displayAttributes");
    public static final String displayableKey = DetailFragment.class.getName().concat(".key.displayable");
    /**
     * Assigned in onViewCreated; the terms panel is added to it there.
     */
    public ViewGroup container;
    /**
     * Set in onCreate from the arguments; onViewCreated dereferences it without a null check.
     */
    public Displayable item;
    /**
     * Both result callbacks are created in onCreate, so they are non-null from then on.
     */
    public OptInResultCallback primaryHandler;
    /**
     * Only assigned near the end of onViewCreated; it is null before the view exists.
     */
    public OfferCardView toolbarHelper;
    public IssueOfferResultCallback voucherHandler;

    /**
     * The displayable is stored as a nested bundle via WhiteLabelUtils.toBundle and read back with
     * fromBundle in onCreate. Because they are fragment arguments, they are restored when the
     * system re-creates the fragment.
     */
    public static DetailFragment newInstance(Displayable displayable, DisplayAttributes displayAttributes) {
        DetailFragment detailFragment = new DetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(displayAttributesKey, displayAttributes);
        bundle.putBundle(displayableKey, WhiteLabelUtils.toBundle(displayable));
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override // com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.BaseFragment, androidx.fragment.app.Fragment
    public final void onCreate(Bundle bundle) {
        DisplayAttributes displayAttributesE;
        super.onCreate(bundle);
        Timber.d("onCreate()", new Object[0]);
        // orEmptyBundle lets a fragment with no arguments still reach the lookups instead of
        // failing on null arguments.
        this.item = WhiteLabelUtils.fromBundle(WhiteLabelUtils.orEmptyBundle(getArguments()).getBundle(displayableKey));
        DisplayAttributes displayAttributes = (DisplayAttributes) WhiteLabelUtils.orEmptyBundle(getArguments()).getParcelable(displayAttributesKey);
        // Missing attributes fall back to DisplayAttributes.createEmpty(), so setDisplayAttributes
        // never receives null.
        if (displayAttributes == null) {
            displayAttributesE = DisplayAttributes.createEmpty();
        } else {
            displayAttributesE = displayAttributes;
        }
        setDisplayAttributes(displayAttributesE);
        this.primaryHandler = new OptInResultCallback(this, this);
        this.voucherHandler = new IssueOfferResultCallback(this, this);
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_detail, viewGroup, false);
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle bundle) {
        String str2 = "";
        View.OnClickListener viewAction;
        super.onViewCreated(view, bundle);
        // The theme colours are read once: color is title text, color2 background, color3 body
        // text, color4 button text, color5 button and color6 secondary background.
        int color = AgentBootstrap.getThemeHolder(view.getContext()).getColor(ThemeAttr.titleText);
        int color2 = AgentBootstrap.getThemeHolder(view.getContext()).getColor(ThemeAttr.background);
        int color3 = AgentBootstrap.getThemeHolder(view.getContext()).getColor(ThemeAttr.bodyText);
        int color4 = AgentBootstrap.getThemeHolder(view.getContext()).getColor(ThemeAttr.buttonText);
        int color5 = AgentBootstrap.getThemeHolder(view.getContext()).getColor(ThemeAttr.button);
        int color6 = AgentBootstrap.getThemeHolder(view.getContext()).getColor(ThemeAttr.backgroundSecondary);
        view.setBackgroundColor(color2);
        this.container = (ViewGroup) view.findViewById(R.id.fragment_container);
        ThemedTextView themedTextView = (ThemedTextView) view.findViewById(R.id.button_title);
        ThemedButton themedButton = (ThemedButton) view.findViewById(R.id.button_main_action);
        // The loyalty branch builds a CollectedCardView in code; the other branch fills views
        // already in the layout.
        if (this.item.isLoyaltyScheme()) {
            CollectedCardView collectedCardView = new CollectedCardView(getAct(), this);
            TextView textView = collectedCardView.collectedTextView;
            ThemedImageView themedImageView = collectedCardView.imageView;
            TextView textView2 = collectedCardView.detailTextView;
            TextView textView3 = collectedCardView.titleTextView;
            Displayable displayable = this.item;
            textView3.setTextColor(AgentBootstrap.getThemeHolder(textView3.getContext()).getColor(ThemeAttr.titleText));
            // When the card's fragment reference is a DetailFragment, the title is enlarged to 28
            // and may wrap to any number of lines.
            if (collectedCardView.fragmentRef.get() instanceof DetailFragment) {
                textView3.setTextSize(28.0f);
                textView3.setMaxLines(Integer.MAX_VALUE);
            }
            textView.setTextColor(AgentBootstrap.getThemeHolder(textView.getContext()).getColor(ThemeAttr.bodyText));
            textView2.setTextColor(AgentBootstrap.getThemeHolder(textView2.getContext()).getColor(ThemeAttr.bodyText));
            textView3.setText(displayable.getName());
            BaseFragment baseFragment = (BaseFragment) collectedCardView.fragmentRef.get();
            // This check always passes here, because displayable is this.item and the outer branch
            // already tested isLoyaltyScheme.
            if (displayable.isLoyaltyScheme()) {
                LoyaltyScheme loyaltyScheme = (LoyaltyScheme) displayable.item;
                String strAddImageWidthParam = WhiteLabelUtils.addImageWidthParam(loyaltyScheme.getStampImageUrl(), 1.0d);
                RewardProgress rewardProgressCreate = RewardProgress.create(loyaltyScheme);
                int i = rewardProgressCreate.tierPointValue;
                int i2 = rewardProgressCreate.currentPoints;
                // The arguments follow the format's order, current points then tier value; for
                // example, 3 of 10 points yields progress_text formatted with (3, 10).
                textView.setText(String.format(collectedCardView.getResources().getString(R.string.progress_text), Integer.valueOf(i2), Integer.valueOf(i)));
                Date voucherExpiry = loyaltyScheme.getVoucherExpiry();
                Date expiryDate = loyaltyScheme.getExpiryDate();
                // A voucher expiry date takes precedence over the scheme's own expiry date.
                if (voucherExpiry != null) {
                    expiryDate = voucherExpiry;
                }
                if (expiryDate == null || baseFragment == null) {
                    // 8 is View.GONE: the expiry line is removed when there is no date or the
                    // card's fragment reference has been cleared.
                    textView2.setVisibility(8);
                } else {
                    textView2.setText(String.format(collectedCardView.getResources().getString(R.string.offer_expiry_text), CollectedCardView.formatExpiry(baseFragment.getApp(), expiryDate)));
                }
                // The image URL is the stamp URL with a width parameter, then segment parameters
                // built from the current and tier points. It loads only when that URL exists and
                // the fragment is still referenced.
                String strAppendSegmentParams = WhiteLabelUtils.appendSegmentParams(strAddImageWidthParam, i2, i);
                if (strAppendSegmentParams != null && baseFragment != null) {
                    WhiteLabelUtils.loadResizedImageInFragment(baseFragment, WhiteLabelUtils.createImageUrl(baseFragment.getApp().getUserAgent(), strAppendSegmentParams), themedImageView.getWidth(), themedImageView.getHeight(), themedImageView);
                }
            }
            // WRAP_CONTENT in both dimensions, centred horizontally (rule 14 with TRUE), with a
            // 12-pixel top margin. The card is inserted as the first child of card_layout.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-2, -2);
            layoutParams.addRule(14, -1);
            layoutParams.topMargin = 12;
            collectedCardView.setLayoutParams(layoutParams);
            RelativeLayout relativeLayout = (RelativeLayout) view.findViewById(R.id.card_layout);
            relativeLayout.setVisibility(0);
            relativeLayout.addView(collectedCardView, 0);
            LoyaltyScheme loyaltyScheme2 = (LoyaltyScheme) this.item.item;
            // The terms text stays "" when the scheme or its terms are absent.
            if (loyaltyScheme2 != null && loyaltyScheme2.getTermsAndConditions() != null) {
                str2 = ((LoyaltyScheme) this.item.item).getTermsAndConditions().getDetails();
            }
            // A signed-in consumer sees the "view card" wording; anyone else is invited to join.
            if (getApp().sdk.getConsumer() != null) {
                themedTextView.setText(AppUtils.getThemeString(themedTextView.getContext(), R.string.loyalty_informative_text_logged_in));
                themedButton.setText(AppUtils.getThemeString(themedButton.getContext(), R.string.button_view_card));
            } else {
                themedTextView.setText(AppUtils.getThemeString(themedTextView.getContext(), R.string.loyalty_informative_text));
                themedButton.setText(AppUtils.getThemeString(themedButton.getContext(), R.string.button_join));
            }
        } else {
            ThemedTextView themedTextView2 = (ThemedTextView) view.findViewById(R.id.detail_offer_title);
            ThemedTextView themedTextView3 = (ThemedTextView) view.findViewById(R.id.offer_card_view_expiry);
            themedTextView2.setTextColor(color);
            themedTextView3.setTextColor(color3);
            themedTextView2.setVisibility(0);
            themedTextView2.setText(this.item.getName());
            // In this branch the item content is read as an Offer.
            Date end = ((Offer) this.item.item).getEnd();
            // The expiry line is only filled and shown when the offer has an end date; otherwise
            // it keeps the layout's own visibility.
            if (end != null) {
                themedTextView3.setText(String.format(getResources().getString(R.string.offer_expiry_text), CollectedCardView.formatExpiry(getApp(), end)));
                themedTextView3.setVisibility(0);
            }
            ThemedImageView themedImageView2 = (ThemedImageView) view.findViewById(R.id.detail_card_image_view);
            themedImageView2.setVisibility(0);
            // The image is only requested when a second image URL exists; the view is shown either
            // way.
            if (this.item.getImageUrl2() != null) {
                WhiteLabelUtils.loadImageFromFragmentUrl(this, WhiteLabelUtils.createImageUrl(getApp().getUserAgent(), WhiteLabelUtils.addImageWidthParam(this.item.getImageUrl2(), 1.0d)), themedImageView2);
            }
            if (((Offer) this.item.item).getTermsAndConditions() != null) {
                str2 = ((Offer) this.item.item).getTermsAndConditions().getDetails();
            }
            if (getApp().sdk.getConsumer() != null) {
                themedTextView.setText(AppUtils.getThemeString(themedTextView.getContext(), R.string.offer_informative_text_logged_in));
                themedButton.setText(AppUtils.getThemeString(themedButton.getContext(), R.string.button_view_card));
            } else {
                themedTextView.setText(AppUtils.getThemeString(themedTextView.getContext(), R.string.offer_informative_text));
                themedButton.setText(AppUtils.getThemeString(themedButton.getContext(), R.string.button_create_account));
            }
        }
        // Only signed-in consumers log a detail view, tagged with the item name; non-offers get
        // the stamp code. The button's listener mode is 0 when signed in and 1 otherwise.
        if (getApp().sdk.getConsumer() != null) {
            LogoutType logoutType = this.item.isOffer() ? LogoutType.DETAILS_OFFER_VIEW_CODE : LogoutType.DETAILS_STAMP_VIEW_CODE;
            getApp().offerCardHelper.logActionWithSuffix(logoutType, this.item.getName());
            viewAction = new ActionClickListener(this, 0);
        } else {
            viewAction = new ActionClickListener(this, 1);
        }
        themedButton.setOnClickListener(viewAction);
        ((RelativeLayout) view.findViewById(R.id.button_group_layout)).setBackgroundColor(color6);
        themedTextView.setTextColor(color);
        themedButton.setBackgroundColor(color5);
        themedButton.setTextColor(color4);
        ((RelativeLayout) view.findViewById(R.id.detail_fragment_layout)).setBackgroundColor(color2);
        ThemedTextView themedTextView4 = (ThemedTextView) view.findViewById(R.id.detail_fragment_description);
        themedTextView4.setTextColor(color3);
        Displayable displayable2 = this.item;
        Object content = displayable2.item;
        // The description comes from the item's type and is null when the item is none of offer,
        // loyalty scheme or site.
        themedTextView4.setText(displayable2.isOffer() ? ((Offer) content).getDescription()
                : displayable2.isLoyaltyScheme() ? ((LoyaltyScheme) content).getDescription()
                : displayable2.isSite() ? ((Site) content).getDescription() : null);
        // URL spans in the description are wrapped so taps go through DispatchingFunction in mode
        // 1.
        themedTextView4.wrapUrlSpans(new DispatchingFunction(this, 1));
        ThemedButton themedButton2 = (ThemedButton) view.findViewById(R.id.collapsing_terms_link);
        themedButton2.setBackgroundColor(getResources().getColor(2131100622));
        // The terms link reuses the button colour as its text colour.
        themedButton2.setTextColor(color5);
        // The terms panel starts hidden (GONE) inside the container, and the link's ViewAction
        // receives a reference to it.
        WhatsNewView whatsNewView = new WhatsNewView(view.getContext(), str2, getAct(), false);
        whatsNewView.setVisibility(8);
        this.container.addView(whatsNewView);
        themedButton2.setOnClickListener(new ViewAction(3, this, whatsNewView));
        showActionBar();
        // Called after showActionBar, so the support action bar is expected to exist at this
        // point.
        getAct().getSupportActionBar().setHomeButtonEnabled(false);
        this.toolbarHelper = new OfferCardView(getApp(), this);
        // Adverts drop the button group and pull the description up; dpToPixels(0) gives a zero
        // top margin.
        if (this.item.isAdvert()) {
            View viewFindViewById = view.findViewById(R.id.button_group_layout);
            viewFindViewById.setVisibility(8);
            View viewFindViewById2 = view.findViewById(R.id.detail_fragment_description);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewFindViewById2.getLayoutParams();
            marginLayoutParams.topMargin = (int) UiUtils.dpToPixels(0.0f, view.getContext());
            viewFindViewById2.setLayoutParams(marginLayoutParams);
        }
    }
}
