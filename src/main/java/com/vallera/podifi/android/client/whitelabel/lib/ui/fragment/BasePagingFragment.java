/*
 * Shows a vertical RecyclerView list backed by a ResourceListAdapter. The adapter, layout manager
 * and spacing decoration are built in onViewCreated and released in onDestroyView. The scroll
 * position is written under LIST_STATE_KEY in onSaveInstanceState, read back in
 * onViewStateRestored and applied in onResume. When the fragment becomes visible, it scrolls to
 * the last detail key stored in preferences and then clears that key. Subclasses must implement
 * onItemClick and may override the delete hook.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.views.ThemedCloseImageButton;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppPreferences;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import logging.AppLogger;
import scheduling.DispatchRunnable;

public abstract class BasePagingFragment extends BaseOfferFragment {
    /**
     * Bundle key for the layout manager state; it starts with the simple class name, so every
     * subclass shares the same key.
     */
    public static final String LIST_STATE_KEY = BasePagingFragment.class.getSimpleName() + ".listState";
    public ResourceListAdapter adapter;
    public LinearLayoutManager layoutManager;
    /**
     * Kept in memory as well as in the bundle, so onResume can reapply the position even when no
     * restore bundle is delivered.
     */
    public Parcelable savedListState;
    public TextView emptyView = null;
    public RecyclerView recyclerView = null;
    public boolean visible = false;

    /**
     * Finds the item by linear search, so the work is proportional to list length, and does
     * nothing while no adapter exists. It also needs layoutManager to be non-null whenever adapter
     * is; both are set in onViewCreated and cleared in onDestroyView.
     */
    public final void scrollToKey(String key) {
        AppLogger.logger.debug("Scrolling to item with key: %s", key);
        if (this.adapter != null) {
            int position = 0;
            // Iterates over a snapshot so changes to the adapter's list during the search cannot
            // disturb the iterator.
            Iterator<Displayable> it = new ArrayList(this.adapter.displayables).iterator();
            while (true) {
                if (!it.hasNext()) {
                    // If no key matches, the position falls back to 0 and the list scrolls to the
                    // top.
                    position = 0;
                    break;
                }
                if (key.equals(it.next().getKey())) {
                    break;
                } else {
                    position++;
                }
            }
            AppLogger.logger.debug("Scrolling to pos: " + position + " for key: " + key, new Object[0]);
            int yOffsetBottom = getAct().displayMetrics.heightPixels;
            LinearLayoutManager layoutManager = this.layoutManager;
            // Example: heightPixels 1920 gives an offset of 640 px, and a key matching the third
            // item gives position 2.
            int yOffset = yOffsetBottom / 3;
            // Place the matching item a third of the way down the screen and drop any pending saved state
            layoutManager.scrollToPositionWithOffset(position, yOffset);
        }
    }

    /**
     * Synchronized and copying, so a caller that later mutates its own list does not change what
     * the UI-thread runnable receives.
     */
    public final synchronized void updateItems(ArrayList<Displayable> items) {
        final ArrayList<Displayable> itemsCopy = new ArrayList<>(items);
        UiUtils.runOnUiThread(new DispatchRunnable(17, this, itemsCopy));
    }

    /**
     * Shows the list (0 is View.VISIBLE) and hides the empty view (8 is View.GONE). Each check
     * skips setVisibility when the view already has the target state.
     */
    public final void updateVisibility() {
        View view = this.recyclerView;
        if (view != null && view.getVisibility() != 0) {
            view.setVisibility(0);
        }
        View emptyView = this.emptyView;
        if (emptyView != null && emptyView.getVisibility() != 8) {
            emptyView.setVisibility(8);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(com.vallera.play.R.layout.fragment_list_layout, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.emptyView = null;
        // Detaching the adapter and scroll listeners drops the view's links to this fragment's
        // objects. Nulling the fields makes scrollToKey, onResume and onSaveInstanceState skip
        // their work until a new view exists.
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView.clearOnScrollListeners();
            this.recyclerView = null;
        }
        this.adapter = null;
        this.layoutManager = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Parcelable parcelable = this.savedListState;
        // A saved state is applied only when a layout manager exists, so this does nothing after
        // the view is destroyed.
        if (parcelable != null) {
            LinearLayoutManager linearLayoutManager = this.layoutManager;
            if (linearLayoutManager != null) {
                linearLayoutManager.onRestoreInstanceState(parcelable);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no layout manager, nothing is written and any earlier savedListState stays in the
        // field.
        if (this.layoutManager != null) {
            Parcelable state = this.layoutManager.onSaveInstanceState();
            this.savedListState = state;
            outState.putParcelable(LIST_STATE_KEY, this.savedListState);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ResourceListAdapter resourceListAdapter = new ResourceListAdapter();
        AppLogger.logger.debug("initializing base paging adapter...", new Object[0]);
        resourceListAdapter.displayables = new ArrayList<>();
        // A weak reference lets the adapter reach the fragment without keeping it alive.
        resourceListAdapter.fragmentRef = new WeakReference<>(this);
        this.adapter = resourceListAdapter;
        this.recyclerView = (RecyclerView) view.findViewById(com.vallera.play.R.id.recycler_view);
        this.recyclerView.setAdapter(this.adapter);
        ((ThemedCloseImageButton) view.findViewById(com.vallera.play.R.id.close_button)).setVisibility(0);
        getAct();
        // 1 is LinearLayoutManager's vertical orientation, and false means the items are not laid
        // out in reverse.
        this.layoutManager = new LinearLayoutManager(getAct(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.addItemDecoration(new ItemSpacingDecoration(this, getResources().getInteger(2131427339), getResources().getInteger(2131427340), getResources().getInteger(2131427341), getResources().getInteger(2131427338), 0));
        this.emptyView = (TextView) view.findViewById(com.vallera.play.R.id.no_results);
        // The empty view starts hidden; updateVisibility keeps it hidden and shows the list.
        this.emptyView.setVisibility(8);
        RecyclerView recyclerView2 = this.recyclerView;
        // The close button was made visible above and is hidden here unless the display attributes
        // ask for it.
        if (!getDisplayAttributes().hasCloseButton) {
            View closeButton = view.findViewById(com.vallera.play.R.id.close_button);
            closeButton.setVisibility(8);
        }
    }

    @Override
    public final void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // This only overwrites savedListState when the bundle carries the key, so a value already
        // held in memory survives a null or keyless bundle.
        if (savedInstanceState != null && savedInstanceState.containsKey(LIST_STATE_KEY)) {
            this.savedListState = savedInstanceState.getParcelable(LIST_STATE_KEY);
        }
    }

    public abstract void onItemClick(Displayable displayable, View view);

    public void onMyStuffItemDeleteClickedHook(Displayable displayable) {}

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the hint for other code, and acts only when the fragment becomes visible.
        this.visible = isVisibleToUser;
        if (isVisibleToUser) {
            WhiteLabelApplication whiteLabelApplication = getApp();
            // getApp can return null, and the preference is then left untouched.
            if (whiteLabelApplication != null) {
                String selectedKey = whiteLabelApplication.appPreferences.prefs.getString(AppPreferences.lastDetailKey, null);
                AppLogger.logger.debug("Selected detail view: %s", selectedKey);
                if (selectedKey != null) {
                    AppLogger.logger.debug("Scrolling to selected detail view", new Object[0]);
                    scrollToKey(selectedKey);
                    AppPreferences appPreferences = whiteLabelApplication.appPreferences;
                    // The key is cleared after one scroll, so later visibility changes do not jump
                    // again. It is cleared even when scrollToKey did nothing because no adapter
                    // existed.
                    appPreferences.setLastDetailKey(null);
                }
            }
        }
    }
}
