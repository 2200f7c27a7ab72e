/*
 * Lists the stored "list.mystuff" items whose wrapped item is an instance of the class passed in
 * the arguments, and shows an empty view when nothing is stored. onCreate reads that class, an
 * optional token and display attributes. onResume resets unread counts, registers a WeakCallback
 * with the object holder, refreshes the list, may scroll to a remembered item, starts at most one
 * consumer verification when a token is present, and updates the banner. onPause unregisters the
 * callback, and a swipe refresh asks the SDK to sync with the server through a
 * WalletSearchListener.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WeakCallback;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.BannerView;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.ConsumerVerification;
import com.vallera.podifi.android.sdk.model.Offer;
import app.listeners.WalletSearchListener;
import logging.AppLogger;
import app.rewards.ObjectHolder;
import flow.MainNavigator;
import whitelabel.push.PushMessageDispatcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwipeRefreshFragment extends BasePagingFragment {

    public static final String TAG = SwipeRefreshFragment.class.getSimpleName();
    public static final String TYPE_CLASS_KEY = SwipeRefreshFragment.class.getName().concat(".typeClass");
    public static final String TOKEN_KEY = SwipeRefreshFragment.class.getName().concat(".token");
    public static final String DISPLAY_ATTRIBUTES_KEY = SwipeRefreshFragment.class.getName().concat(".displayAttributes");

    /**
     * Filter used by refreshWallet; when it is null, refreshWallet fails, logs the error and does
     * not update the list.
     */
    public Class typeClass;
    /**
     * Created in onCreate and added to and removed from the object holder in onResume and onPause,
     * using the same instance both times.
     */
    public WeakCallback listener;
    /**
     * Consumer verification token; cleared once it has been sent in onResume.
     */
    public String token;

    public final PushMessageDispatcher messageDispatcher = new PushMessageDispatcher(this, 4);

    @Override
    public final void onMyStuffItemDeleteClickedHook(Displayable displayable) {
        getNavigator(MyStuffItemListener.class).onMyStuffItemDeleteClicked(displayable);
    }

    /**
     * item was clicked in the list
     * @param displayable selected displayable item
     * @param v           view that was clicked
     */
    @Override
    public final void onItemClick(Displayable displayable, View v) {
        AppLogger.logger.debug("On item clicked: " + displayable);

        ImageView imageView = (ImageView) v.findViewById(R.id.iv_list_item);
        if (getActivity() != null) {
            if (PlatformUtils.supportsTransitions()) {
                AppLogger.logger.debug("Setting shared element return and exit transitions");
                Transition sharedReturn = TransitionInflater.from(getActivity())
                        .inflateTransition(R.transition.change_image_transform_modified);
                setSharedElementReturnTransition(sharedReturn);
                // to fade the background
                Transition exitFade = TransitionInflater.from(getActivity())
                        .inflateTransition(android.R.transition.fade);
                setExitTransition(exitFade);
                // Key plus adapter position keeps the name unique per row, so key "abc" at
                // position 3 gives "abc3". With no recyclerView the position part is 0.
                String imageViewKey = displayable.getKey() + "" + (recyclerView != null ? recyclerView.getChildAdapterPosition(v) : 0);
                imageView.setTransitionName(imageViewKey);
                AppLogger.logger.debug("Transition name is: " + imageViewKey);
            }
            // Navigation happens only while the fragment is attached to an activity, whether or
            // not transitions are supported.
            getNavigator(MyStuffItemListener.class).onMyStuffItemClicked(displayable, imageView);
        }
    }

    public final void updateBanner() {
        final WhiteLabelApplication app = getApp();
        if (app != null) {
            final ObjectHolder holder = new ObjectHolder(app, getNavigator(MainNavigator.class));
            final View inflatedLayout = getView();
            if (inflatedLayout != null) {
                final BannerView bannerView = (BannerView) inflatedLayout.findViewById(R.id.mystuff_banner);
                if (bannerView != null) {
                    // Each step needs a non-null app, root view and banner view, otherwise nothing
                    // happens; the banner update itself is posted to the UI thread.
                    UiUtils.runOnUiThread(new androidx.emoji2.text.BannerRunnable(holder, bannerView, bannerView, 16));
                }
            }
        }
    }

    public final List getMyStuffItems() {
        // Falls back to an empty immutable list when the app or its object holder is missing, so
        // callers can iterate without null checks.
        return getApp() != null && getApp().objectHolder != null ? getApp().objectHolder.getStoredList("list.mystuff") : Collections.emptyList();
    }

    @Override
    public final void onItemAdded(Displayable item) {

    }

    @Override
    public final void onItemRemoved(Displayable item) {
        // The lock guards only the posting; the AdapterUpdateTask itself runs later on the UI
        // thread.
        synchronized (this) {
            UiUtils.runOnUiThread(new AdapterUpdateTask(this, item, 0));
        }
    }

    /**
     * Shows the stored my stuff items that are instances of typeClass
     * and stores their count.
     */
    public final void refreshWallet() {
        try {
            AppLogger.logger.debug("Wallet updated called for type:" + getTypeName());
            final ArrayList<Displayable> displayables = new ArrayList<>();
            // Iterates a copy, so changes to the stored list during the loop do not affect it.
            final List<Displayable> walletList = new ArrayList<Displayable>(getMyStuffItems());
            AppLogger.logger.debug("wallet list size:" + walletList.size() + " type:" + getTypeName());
            for (Displayable displayable : walletList) {
                // Only the wrapped item is tested. With typeClass Offer and five stored items of
                // which two wrap offers, two rows are shown and 2 is stored as the count.
                if (typeClass.isInstance(displayable.item)) {
                    displayables.add(displayable);
                }
            }
            AppLogger.logger.debug("wallet filtered list size:" + displayables.size() + " for type:" + getTypeName());
            // The count is written before the list is updated.
            getApp().appPreferences.prefs.edit().putInt(AppPreferences.totalWalletCount, displayables.size()).apply();
            updateItems(displayables);
            AppLogger.logger.debug("Wallet is now updated!");
        } catch (Throwable throwable) {
            // Catching Throwable keeps any failure, including a null typeClass, from reaching the
            // caller.
            AppLogger.logger.error(throwable, "Caught throwable");
        }
    }

    public final String getTypeName() {
        // Returns the string "null" for log messages when no class was supplied.
        return this.typeClass != null ? this.typeClass.getSimpleName() : "null";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cleared here, so only a detail key stored after this fragment was created can trigger
        // the scroll in onResume.
        getApp().appPreferences.setLastDetailKey(null);

        listener = new WeakCallback(this);

        Bundle args = WhiteLabelUtils.orEmptyBundle(getArguments());
        // Null when the argument is absent.
        Class typeClass = (Class) args.getSerializable(TYPE_CLASS_KEY);
        this.typeClass = typeClass;

        final String token = args.getString(TOKEN_KEY);
        this.token = token;

        DisplayAttributes attributes = (DisplayAttributes) WhiteLabelUtils.orEmptyBundle(getArguments()).getParcelable(DISPLAY_ATTRIBUTES_KEY);
        DisplayAttributes emptyAttributes = DisplayAttributes.createEmpty();
        // Missing attributes are replaced by empty ones, so later code always receives an object.
        setDisplayAttributes(attributes == null ? emptyAttributes : attributes);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Placed after the superclass call; the adapter is dereferenced here, so it must exist by
        // then.
        adapter.setDeletable(true);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.logger.debug("onPause()");
        getApp().objectHolder.removeListener(listener);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (getApp() != null) {
            // With notification permission the unread count is reset globally. Without it, the
            // count is reset locally and the push-disabled wallet count is zeroed too.
            if (getApp().appPreferences.canPostNotifications()) {
                getApp().updateUnreadGlobally(0);
            } else {
                getApp().updateUnreadLocally(0);
                getApp().appPreferences.setUnreadWalletCountPushDisabled(0);
            }
            // Registration is skipped when the app is null, while onPause removes the listener
            // unconditionally.
            getApp().objectHolder.addListener(listener);
        }
        AppLogger.logger.debug("onResume(), type:" + getTypeName());
        AppLogger.logger.debug("loadMoreData() type:" + getTypeName());
        // An empty store hides the list and shows the empty view instead of calling refreshWallet.
        if (!getMyStuffItems().isEmpty()) {
            AppLogger.logger.debug("Wallet updated for type:" + getTypeName());
            refreshWallet();
        } else {
            AppLogger.logger.debug("Updating wallet for type:" + getTypeName());
            final View rv = recyclerView;
            if (rv != null) {
                rv.setVisibility(View.GONE);
            }
            final View emptyContainer = emptyView;
            if (emptyContainer != null) {
                emptyContainer.setVisibility(View.VISIBLE);
            }
        }

        // The remembered key is used only while the fragment is visible; otherwise it is kept for
        // a later resume.
        if (this.isVisible()) {
            String lastDetailKey = getApp().appPreferences.prefs.getString(AppPreferences.lastDetailKey, null);
            if (lastDetailKey != null) {
                scrollToKey(lastDetailKey);
                getApp().appPreferences.setLastDetailKey(null);
            }
        }
        // Only the first stored offer that requires verification triggers the SDK call, after
        // which the token is cleared so it is not sent again. If no offer requires verification,
        // the token is kept and checked again on the next resume.
        if (this.token != null) {
            final List<Displayable> list = new ArrayList<>(getMyStuffItems());
            for (Displayable displayable : list) {
                if (displayable.isOffer()) {
                    final Offer offer = (Offer) displayable.item;
                    if (offer.getVerificationRequired()) {
                        showProgress();
                        getSdk().verifyConsumer(messageDispatcher, ConsumerVerification.complete(this.token));
                        this.token = null;
                        break;
                    }
                }
            }
        }

        updateBanner();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        AppLogger.logger.debug("onSaveInstanceState() type:" + getTypeName());
    }

    @Override
    public final void onSwipeRefresh() {
        AppLogger.logger.debug("onSwipeRefresh! type:" + getTypeName());
        AppLogger.logger.debug("Executing reloadFromServer()");
        WhiteLabelApplication app = getApp();
        // The sync result is handled by WalletSearchListener; the refresh indicator starts right
        // after the request is made.
        app.sdk.syncWithServer(new WalletSearchListener(app));
        startSwipeRefreshing();
    }

    @Override
    public final String toString() {
        return super.toString() + " typeClass:" + typeClass;
    }
}
