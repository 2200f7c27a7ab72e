/*
 * Pages through displayable items with a ViewPager2, backed by a wallet model or a search-result
 * model chosen by the isWallet argument. onCreate reads the arguments and makes the
 * SwipingModelUpdater. onViewCreated builds the pager, adapter and model and posts the first
 * selection. onResume fills the adapter from the model and attaches the updater, and onDestroyView
 * detaches the model and releases the pager. The model and adapter are fields set in
 * onViewCreated, so onResume depends on it having run first. The status bar colour is switched
 * while the fragment is shown and restored in onPause.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import androidx.core.content.ContextCompat;
import flow.SearchResults;
import flow.SearchResultsList;
import insets.InsetsListener;
import logging.AppLogger;
import selection.SelectionRunnable;

import java.util.ArrayList;

/**
 * Swipes through the items of a wallet or a search result, starting at the selected item.
 */
public class SwipeFragment extends BaseFragment {

    /**
     * Argument keys use the simple class name as a prefix.
     */
    public static final String KEY_ARG = SwipeFragment.class.getSimpleName() + ".key";
    public static final String TRANSACTION_ID_ARG = SwipeFragment.class.getSimpleName() + ".transactionId";
    public static final String TAG_ARG = SwipeFragment.class.getSimpleName() + ".tag";
    public static final String TRANSITION_NAME_ARG = SwipeFragment.class.getSimpleName() + ".transitionName";
    public static final String IS_WALLET_ARG = SwipeFragment.class.getSimpleName() + ".isWallet";

    /**
     * A Parcelable read in onCreate and passed to setDisplayAttributes.
     */
    public static final String DISPLAY_ATTRIBUTES_ARG = SwipeFragment.class.getSimpleName() + ".displayAttributes";

    public ViewPager2 viewPager;
    public DisplayablePagerAdapter adapter;
    /**
     * Set in onViewCreated as either a SearchResultsList or a WalletSwipeModel. onDestroyView only
     * detaches it from its view and does not clear the field.
     */
    public SearchResults selectionModel;
    public SwipingModelUpdater listener;
    public String transitionName;
    /**
     * Read in onViewCreated and passed with the key to indexOfItem, both for the first position
     * and for the log in onResume.
     */
    public String transactionId;
    public boolean isWallet;

    @Override
    public Integer getStatusBarColor() {
        // Colour used while this screen is shown; onPause puts the theme's bottomMenu colour back.
        return ContextCompat.getColor(getAct(), 2131100622);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.LOG.debug("onCreate()");
        // This listener is created once per fragment instance; onDestroyView sets it to null and
        // onViewCreated creates it again.
        listener = new SwipingModelUpdater(this, this);
        transitionName = WhiteLabelUtils.orEmptyBundle(getArguments()).getString(TRANSITION_NAME_ARG);
        // A missing key reads as false, so the search-result model is used.
        isWallet = WhiteLabelUtils.orEmptyBundle(getArguments()).getBoolean(IS_WALLET_ARG);
        setDisplayAttributes(WhiteLabelUtils.orEmptyBundle(getArguments()).getParcelable(DISPLAY_ATTRIBUTES_ARG));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(2131558500, container, false);
        AppLogger.LOG.debug("onCreateView()");
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        // The model is detached from the updater before the listener reference is dropped. The
        // null check covers a view destroyed before onViewCreated set the model.
        if (selectionModel != null) {
            selectionModel.clearView();
        }
        listener = null;
        if (viewPager != null) {
            // The adapter is detached from the pager before the pager reference is dropped.
            viewPager.setAdapter(null);
            viewPager = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the bottomMenu colour from the current configuration's theme, replacing
        // getStatusBarColor's colour.
        getAct().getDeviceHelper().setStatusBarColor(getApp().objectHolder.getConfigurationOrDefault().themeHolder.getColor(com.vallera.podifi.android.client.whitelabel.lib.utils.ThemeAttr.bottomMenu));
    }

    @Override
    public void onResume() {
        super.onResume();
        AppLogger.LOG.debug("onResume()");

        final String key = WhiteLabelUtils.orEmptyBundle(getArguments()).getString(KEY_ARG);
        // Each resume clears the adapter and refills it from the model, then notifyDataSetChanged
        // rebinds every page. This needs the selectionModel and adapter set in onViewCreated.
        ArrayList items = selectionModel.copyItems();
        adapter.displayables.clear();
        adapter.displayables.addAll(items);
        adapter.notifyDataSetChanged();
        // The updater is attached only after the adapter holds the items, then run once directly.
        selectionModel.setView(listener);
        // An enter transition can hold the resume until after the posted selection has run on the
        // empty adapter; the update then moves to the page saved under lastDetailKey.
        listener.onModelUpdated();

        // The key is read here only for this log line.
        AppLogger.LOG.debug("Swiping model position for key: " + key + " is:" + selectionModel.indexOfItem(key, transactionId));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.LOG.debug("onViewCreated()");

        viewPager = view.findViewById(R.id.view_pager);
        // Keeps up to five pages on each side of the current one bound.
        viewPager.setOffscreenPageLimit(5);
        viewPager.registerOnPageChangeCallback(new androidx.viewpager2.adapter.PageSelectedCallback(this, 2));
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, new InsetsListener(24));
        adapter = new DisplayablePagerAdapter(this);
        // Null after onDestroyView, so a recreated view on the same instance gets a new updater.
        if (listener == null) {
            listener = new SwipingModelUpdater(this, this);
        }
        viewPager.setAdapter(adapter);
        transactionId = WhiteLabelUtils.orEmptyBundle(getArguments()).getString(TRANSACTION_ID_ARG);
        final BaseBundle args = WhiteLabelUtils.orEmptyBundle(getArguments());
        final String key = args.getString(KEY_ARG);
        String tag = args.getString(TAG_ARG);
        // The wallet model is built from the item key, and the search-result model from the tag
        // argument.
        if (!isWallet) {
            selectionModel = new SearchResultsList(getApp(), tag);
        } else {
            selectionModel = new androidx.fragment.app.WalletSwipeModel(getApp(), key);
        }

        // -1 means the key and transaction id match no item.
        int position = selectionModel.indexOfItem(key, transactionId);
        if (position > -1) {
            // Posted to the main looper, so SelectionRunnable (position, code 3) runs after
            // onViewCreated has set the adapter and returned. For example, a key found at index 4
            // posts a selection of 4 and saves the key. A key not found only logs a warning and
            // leaves lastDetailKey unchanged.
            new Handler(Looper.getMainLooper()).post(new SelectionRunnable(position, 3, this));
            AppLogger.LOG.debug("Set elected position to view pager now");
            getApp().appPreferences.setLastDetailKey(key);
        } else {
            AppLogger.LOG.warn("Ignoring selection update as position was not found, was -1");
        }
    }
}
