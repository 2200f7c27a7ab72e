/*
 * Shows the wallet: the user's offers in a vertical list and their loyalty schemes (stamps) in a
 * RewardView header. onCreate reads display attributes and builds the callbacks. onViewCreated
 * binds and themes the views, sets texts by sign-in state, creates the list adapter and then calls
 * refreshLists. refreshLists sorts the app's unique displayables into offers and stamps, resets
 * visibility, and adds a StatusView for whichever side is empty. onResume registers the update
 * callback and onPause removes it; replaceDisplayable swaps in an updated item by key, and
 * openDisplayable logs it and binds it into the card presenter.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import flow.MainNavigator;
import app.form.OfferCardView;
import app.form.RewardView;
import app.form.SpacingDecoration;
import app.form.StatusView;
import logging.AppLogger;
import app.rewards.ObjectHolder;
import analytics.LogoutType;
import app.startup.AgentBootstrap;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WeakCallback;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedTextView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.MabAemHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Objects;

/**
 * A fragment containing the wallet view, which shows a list of the user's offers and loyalty schemes.
 */
@SuppressWarnings("unused")
public class WalletFragment extends BaseFragment {
    /**
     * Argument key under which a DisplayAttributes parcelable may be passed; when it is absent,
     * empty attributes are used.
     */
    public static final String DISPLAY_ATTRIBUTES_KEY = WalletFragment.class.getName() + ".key.displayAttributes";
    /**
     * Added to the app's object holder in onResume and removed in onPause, so updates arrive only
     * while the fragment is resumed.
     */
    public WeakCallback listUpdateCallback;
    /**
     * Both offers and stamps stay null until refreshLists runs, which replaces them with new lists
     * on every call.
     */
    public ArrayList<Displayable> offers;
    public ArrayList<Displayable> stamps;
    public RelativeLayout contentContainer;
    public RelativeLayout headerContainer;
    public RewardView headerSection;
    public ThemedTextView titleView;
    public ThemedTextView bodyView;
    public SectionAdapter listAdapter;
    public RecyclerView listView;
    public RelativeLayout listContainer;
    public LinearLayout emptyOffers;
    public LinearLayout emptyStamps;
    /**
     * Created in onViewCreated; openDisplayable binds items into it, so it needs a created view
     * first.
     */
    public OfferCardView walletPresenter;
    public LoyaltyOptInCallback2 offerClickHandler;
    public OfferIssueCallback2 stampClickHandler;

    /**
     * Does nothing when the app, the root view or the banner view is missing; the message fill is
     * posted to the UI thread.
     */
    public final void setUpBanner() {
        WhiteLabelApplication app = getApp();

        if (app != null) {
            final ObjectHolder callback = new ObjectHolder(app, getNavigator(MainNavigator.class));
            final View view = getView();

            if (view != null) {
                final BannerView banner = (BannerView) view.findViewById(R.id.banner);

                if (banner != null) {
                    UiUtils.runOnUiThread(() -> callback.fillMessages(banner, banner));
                }
            }
        }
    }

    public final void refreshLists() {
        // Split the displayables into stamps and offers.
        final ArrayList<Displayable> uniqueDisplayables = WhiteLabelUtils.getUniqueDisplayables(getApp());
        stamps = new ArrayList<>();
        offers = new ArrayList<>();

        for (final Displayable displayable : uniqueDisplayables) {
            // A non-advert offer always goes to offers, and a non-welcome advert goes there only
            // when show_wallet_adverts is set. Anything else that is a loyalty scheme goes to
            // stamps, and the rest is dropped, for example a welcome advert while signed in.
            if ((displayable.isOffer() && !displayable.isAdvert())
                    || (displayable.isAdvert() && !displayable.isWelcomeOffer()
                        && getApp().getResources().getBoolean(R.bool.show_wallet_adverts))) {
                offers.add(displayable);
            } else if (displayable.isLoyaltyScheme()) {
                stamps.add(displayable);
            }
        }

        // Signed-out users also get the welcome offers that filterWelcomeOffers returns, appended
        // after the sorted ones.
        if (getApp().sdk.getConsumer() == null) {
            offers.addAll(WhiteLabelUtils.filterWelcomeOffers(uniqueDisplayables, true));
        }

        // Update adapters.
        headerSection.setItems(stamps);
        final Context context = getContext();
        final boolean isLoggedIn = getApp().sdk.getConsumer() != null;

        // Old status views are removed first, so repeated refreshes do not stack them.
        removeStatusViews(emptyOffers);
        removeStatusViews(emptyStamps);
        headerSection.showRewards();
        // Everything is reset to visible here, and the branches below hide only what the current
        // contents need.
        emptyOffers.setVisibility(View.GONE);
        emptyStamps.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        listContainer.setVisibility(View.VISIBLE);
        contentContainer.setVisibility(View.VISIBLE);

        // Both lists empty adds StatusView type 3 and hides the whole content, offers empty adds
        // type 1 and hides only the list, and stamps empty adds type 2 and hides the rewards.
        if (offers.isEmpty() && stamps.isEmpty()) {
            emptyStamps.setVisibility(View.VISIBLE);
            headerSection.hideRewards();
            listContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.GONE);
            emptyStamps.addView(new StatusView(context, 3, isLoggedIn, getAct()));
        } else if (offers.isEmpty()) {
            emptyOffers.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            emptyOffers.addView(new StatusView(context, 1, isLoggedIn, getAct()));
        } else if (stamps.isEmpty()) {
            emptyStamps.setVisibility(View.VISIBLE);
            headerSection.hideRewards();
            emptyStamps.addView(new StatusView(context, 2, isLoggedIn, getAct()));
        }

        // This setting overrides the branches above for the rewards header, content container and
        // empty-stamps area, but leaves the empty-offers state as it was.
        if (getResources().getBoolean(R.bool.hide_offers_stamps))
        {
            headerSection.hideRewards();
            contentContainer.setVisibility(View.GONE);
            emptyStamps.setVisibility(View.GONE);
        }

        // The adapter is null before onViewCreated creates it; once it exists it is pointed at the
        // new offers list.
        if (listAdapter != null) {
            listAdapter.items = offers;
            listAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Walks from the last child to the first, so removing a child does not shift the indexes still
     * to be visited.
     */
    private static void removeStatusViews(final ViewGroup group) {
        for (int i = group.getChildCount() - 1; i >= 0; i--) {
            if (group.getChildAt(i) instanceof StatusView) {
                group.removeViewAt(i);
            }
        }
    }

    /**
     * Any displayable that is not an offer is logged as a stamp view before being bound into the
     * presenter.
     */
    public final void openDisplayable(Displayable displayable) {
        if (displayable.isOffer()) {
            getApp().offerCardHelper.logActionWithSuffix(LogoutType.WALLET_OFFER_VIEW_CODE,
                    displayable.getName());
        } else {
            getApp().offerCardHelper.logActionWithSuffix(LogoutType.WALLET_STAMP_VIEW_CODE,
                    displayable.getName());
        }
        UiUtils.bindLoyaltyOrOffer(walletPresenter, displayable, getApp(), headerContainer,
                offerClickHandler, stampClickHandler);
    }

    /**
     * Matches on key with Objects.equals, so two null keys match, and only the first match is
     * replaced. A replaced offer also refreshes the list adapter, while a replaced stamp only
     * updates the list in memory.
     */
    public final void replaceDisplayable(Displayable displayable) {
        if (displayable.isOffer()) {
            for (int i = 0; i < offers.size(); i++) {
                if (Objects.equals(offers.get(i).getKey(), displayable.getKey())) {
                    offers.set(i, displayable);
                    if (listAdapter != null) {
                        listAdapter.items = offers;
                        listAdapter.notifyDataSetChanged();
                        listAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        } else if (displayable.isLoyaltyScheme()) {
            for (int i = 0; i < stamps.size(); i++) {
                if (Objects.equals(stamps.get(i).getKey(), displayable.getKey())) {
                    stamps.set(i, displayable);
                    break;
                }
            }
        }
    }

    @Override
    public final void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.instance.debug("onCreate()");
        // Clears the stored last detail key each time the fragment is created.
        getApp().appPreferences.setLastDetailKey(null);
        final Bundle arguments = WhiteLabelUtils.orEmptyBundle(getArguments());
        final DisplayAttributes attributes = arguments.getParcelable(DISPLAY_ATTRIBUTES_KEY);
        final DisplayAttributes emptyAttributes = DisplayAttributes.createEmpty();
        setDisplayAttributes((attributes == null) ? emptyAttributes : attributes);
        listUpdateCallback = new WeakCallback(this);
        // Both handlers receive this fragment for both of their constructor arguments.
        offerClickHandler = new LoyaltyOptInCallback2(this, this);
        stampClickHandler = new OfferIssueCallback2(this, this);
    }

    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public final void onPause() {
        super.onPause();
        getApp().objectHolder.removeListener(listUpdateCallback);
    }

    @Override
    public final void onResume() {
        super.onResume();
        setUpBanner();

        if (getApp() != null) {
            // Without notification permission the unread count is cleared only locally; otherwise
            // it is cleared globally and the badge is set to 0.
            if (!getApp().appPreferences.canPostNotifications()) {
                getApp().updateUnreadLocally(0);
            } else {
                getApp().updateUnreadGlobally(0);
                WhiteLabelUtils.updateBadgeCount(getApp(), 0);
            }

            getApp().objectHolder.addListener(listUpdateCallback);
        }
    }

    @Override
    public final void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headerContainer = view.findViewById(R.id.headerContainer);
        contentContainer = view.findViewById(R.id.content_container);
        titleView = view.findViewById(R.id.wallet_title);
        bodyView = view.findViewById(R.id.wallet_body);
        listView = view.findViewById(R.id.recycler_list);
        listContainer = view.findViewById(R.id.list_container);
        emptyOffers = view.findViewById(R.id.empty_offers);
        emptyStamps = view.findViewById(R.id.empty_stamps);
        final WhiteLabelApplication app = getApp();
        walletPresenter = new OfferCardView(app, this);

        final MabAemHelper aemContent = getApp().getAemManager();

        if (aemContent != null) {
            aemContent.loadBackgroundImage(view, getApp().getUserAgent(), this);
        }

        // The four theme colours are read here: background later paints the root view,
        // backgroundSecondary the content container, and the other two the title and body text.
        final int titleTextColor = AgentBootstrap.getThemeHolder(titleView.getContext())
                .getColor(ThemeAttr.titleText);
        final int searchColor = AgentBootstrap.getThemeHolder(titleView.getContext())
                .getColor(ThemeAttr.background);
        final int searchBackgroundColor = AgentBootstrap.getThemeHolder(titleView.getContext())
                .getColor(ThemeAttr.backgroundSecondary);
        final int bodyTextColor = AgentBootstrap.getThemeHolder(titleView.getContext())
                .getColor(ThemeAttr.bodyText);

        headerSection = new RewardView(titleView.getContext(), new WeakReference(this), false);
        contentContainer.addView(headerSection);

        // The content container gets the secondary background colour only when no background image
        // URL is configured.
        if(AppUtils.isStringBlank(getApp().getAemManager().getConfiguration().getBackgroundImageUrl())) {
            contentContainer.setBackgroundColor(searchBackgroundColor);
        }

        titleView.setTextColor(titleTextColor);
        bodyView.setTextColor(bodyTextColor);

        final WhiteLabelApplication currentApp = getApp();

        // The title and body texts are chosen once, by sign-in state when the view is created.
        if (currentApp != null && currentApp.sdk.getConsumer() != null) {
            titleView.setText(AppUtils.getThemeString(titleView.getContext(), R.string.wallet_subtitle_signed_in));
            bodyView.setText(AppUtils.getThemeString(titleView.getContext(), R.string.wallet_body_signed_in));
        }
        else {
            titleView.setText(AppUtils.getThemeString(titleView.getContext(), R.string.wallet_subtitle_not_signed_in));
            bodyView.setText(AppUtils.getThemeString(titleView.getContext(), R.string.wallet_body_not_signed_in));
        }

        // This local shadows the listView field and holds the fragment's root view.
        final View listView = getView();

        if (listView != null) {
            listView.setBackgroundColor(searchColor);
        }

        this.listView.setLayoutManager(new LinearLayoutManager(this.listView.getContext(), RecyclerView.VERTICAL, false));
        this.listView.addItemDecoration(new SpacingDecoration(getContext(), RecyclerView.VERTICAL, null));
        // On the first view creation offers is still null here; refreshLists just below sets the
        // adapter's items.
        listAdapter = new SectionAdapter(offers, this);
        this.listView.setAdapter(listAdapter);
        // Must run after the header and the empty-state containers above are bound, since
        // refreshLists uses all of them.
        refreshLists();

        // The toolbar and the close button each depend on a flag in the display attributes.
        if (getDisplayAttributes().hasToolbar) {
            showActionBar();
        }

        if (getDisplayAttributes().fullScreen) {
            setUpCloseButton(view);
        }
    }
}
