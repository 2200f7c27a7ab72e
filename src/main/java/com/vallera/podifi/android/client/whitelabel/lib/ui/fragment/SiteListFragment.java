/*
 * Shows sites in a vertical RecyclerView. Sites come from the app's objectHolder cache. When that
 * cache is empty, an SDK search for site resources near the current location is run instead, and
 * SiteSearchCallback later stores the results in sites and calls refreshAdapter. loadSites runs on
 * view creation and again on every resume. A full-screen argument pushes the list below the status
 * bar and restores the full-screen window when the fragment pauses.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import logging.AppLogger;
import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WhiteLabelMainActivity;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ActionBarHelper;
import com.vallera.podifi.android.client.whitelabel.lib.utils.AppUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.ResourceEvent;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;
import logging.Logger;
import app.messaging2.TaggedWrapper;

import java.util.ArrayList;
import java.util.List;

public class SiteListFragment extends BaseFragment {

    /**
     * Key of the boolean argument; prefixing it with the class name keeps it apart from other keys
     * in the same bundle.
     */
    public static final String FULL_SCREEN_KEY = SiteListFragment.class.getName().concat(".isFullScreen");
    public List sites;
    public RecyclerView recyclerView;
    public ResourceSiteAdapter adapter;
    public TaggedWrapper listView;
    /**
     * Created in onCreate, before any view exists, so searches started from onViewCreated already
     * have a callback.
     */
    public SiteSearchCallback searchCallback;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The fragment is passed twice: as the list to update and as the fragment the message
        // listener is tied to.
        this.searchCallback = new SiteSearchCallback(this, this);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_stores, viewGroup, false);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        Object[] args = new Object[0];
        Logger logger = AppLogger.logger;
        logger.log("onDestroy()", args);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
        Object[] args = new Object[0];
        Logger logger = AppLogger.logger;
        logger.log("onPause()", args);
        WhiteLabelMainActivity activity = getAct();
        if (activity != null) {
            Bundle arguments = getArguments();
            // Missing arguments act as an empty bundle, so the full-screen flag reads as false.
            if (arguments == null) {
                arguments = new Bundle();
            }
            // Only full-screen instances put the activity back into a full-screen window on pause.
            if (arguments.getBoolean(FULL_SCREEN_KEY)) {
                UiUtils.enableFullscreenWindow(activity);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        Object[] args = new Object[0];
        Logger logger = AppLogger.logger;
        logger.log("onResume()", args);
        loadSites(null);
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        Object[] args = new Object[0];
        Logger logger = AppLogger.logger;
        logger.log("onViewCreated()", args);
        setHasOptionsMenu(true);
        this.recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        Context context = getContext();
        Bundle arguments = getArguments();
        if (arguments == null) {
            arguments = new Bundle();
        }
        int statusBarHeight = 0;
        // The status bar height is added only in full-screen mode and only when a context is
        // attached.
        if (arguments.getBoolean(FULL_SCREEN_KEY) && context != null) {
            int identifier = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            // falls back to 24 px when the system dimension is missing
            statusBarHeight = identifier > 0 ? context.getResources().getDimensionPixelSize(identifier) : 24;
        }
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.recyclerView.getLayoutParams();
        // Display cutouts are reported only from API 28. With density 2.0 and safeInsetTop 80 px,
        // topMargin becomes 95*2 + 80/2 = 230 px, replacing the layout's margin. Without a cutout
        // the layout's own margin is kept.
        if (Build.VERSION.SDK_INT >= 28 && view.getRootWindowInsets() != null && view.getRootWindowInsets().getDisplayCutout() != null) {
            int safeInsetTop = view.getRootWindowInsets().getDisplayCutout().getSafeInsetTop();
            float density = getResources().getDisplayMetrics().density;
            layoutParams.topMargin = (int) ((95.0f * density) + (safeInsetTop / density));
        }
        // Added in either case; with the example above and a 48 px status bar, the margin ends at
        // 278 px.
        layoutParams.topMargin += statusBarHeight;
        this.recyclerView.setLayoutParams(layoutParams);
        getContext();
        // Orientation 1 is vertical, and false keeps items in normal order rather than reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter starts on an empty list; loadSites then replaces sites, and refreshAdapter
        // hands the new list to the adapter.
        this.sites = new ArrayList();
        new ArrayList();
        this.adapter = new ResourceSiteAdapter(getContext(), this.sites, this);
        this.recyclerView.setAdapter(this.adapter);
        // onResume calls this again, so the list is also refreshed whenever the fragment returns
        // to the foreground.
        loadSites(null);
    }

    @Override
    public final ActionBarHelper populateActionBarhelper() {
        return null;
    }

    /**
     * Points the adapter at whatever sites currently holds and scrolls to the top, so callers must
     * assign sites first.
     */
    public final void refreshAdapter() {
        this.adapter.entries = this.sites;
        this.adapter.refresh();
        this.recyclerView.scrollToPosition(0);
    }

    /**
     * Searches only site resources within the configured radius around the current location.
     * Results arrive asynchronously at searchCallback, not as a return value.
     */
    public final void searchSites(String searchText) {
        Object[] args = new Object[0];
        Logger logger = AppLogger.logger;
        logger.log("Executing site filtering search", args);
        // Only non-blank text is logged as a search event; a null search, as used to fill the
        // cache, is not logged.
        if (!AppUtils.isStringBlank(searchText)) {
            getApp().offerCardHelper.logEventWithParams(ResourceEvent.SEARCH, searchText);
        }
        Search.Builder builder = new Search.Builder();
        builder.addType(SearchResourceTypes.siteType());
        builder.setLocation(getApp().locationProvider.getLocation());
        builder.setDistance(getApp().objectHolder.getConfigurationOrDefault().getSearchRadius());
        builder.setSearchText(searchText);
        getSdk().search(this.searchCallback, builder.build());
    }

    /**
     * The cache decides first. If it is empty, a search without text runs and searchText is
     * ignored, so loadSites("cafe") on an empty cache calls searchSites(null). Non-blank text
     * searches, and otherwise the cached sites are shown directly.
     */
    public final void loadSites(String searchText) {
        ArrayList sites = getApp().objectHolder.getSites();
        this.sites = sites;
        if (sites.isEmpty()) {
            searchSites(null);
            return;
        }
        if (!AppUtils.isStringBlank(searchText)) {
            searchSites(searchText);
            return;
        }
        refreshAdapter();
    }
}
