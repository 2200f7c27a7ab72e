/*
 * Shows a paged list of displayables, held in offers under lock, and keeps it in step with the
 * application's object holder. Writes here go through setItems, which merges the incoming list
 * with the stored "list.mystuff" list and the search results for tagName before replacing offers;
 * getItems hands out copies. onCreate must run first, since it reads the arguments and creates
 * offers and the search observer. onResume registers that observer and appends search results not
 * yet listed, and onPause unregisters it. Item callbacks forward to the BrowseTabListener
 * navigator, and onViewCreated starts one search when the static shouldRefresh flag is set.
 */
package com.vallera.podifi.android.client.whitelabel.lib.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.transition.TransitionInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.vallera.podifi.android.client.whitelabel.lib.R;
import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.ui.activity.WeakCallback;
import com.vallera.podifi.android.client.whitelabel.lib.utils.DisplayAttributes;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.PlatformUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.UiUtils;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import logging.AppLogger;

public class ItemListFragment extends BasePagingFragment {
    /**
     * Shared by every instance; onViewCreated resets it to false before starting its search, so
     * only the first view created after it is set triggers that search.
     */
    public static boolean shouldRefresh;
    /**
     * Argument key for the DisplayAttributes parcelable read in onCreate, built from the class
     * name plus a suffix.
     */
    public static final String displayAttributesKey = ItemListFragment.class.getName() + ".key.displayAttributes";
    public String tagName;
    public boolean isTag;
    /**
     * Set to a new list in onCreate; changed only inside setItems under lock, though onResume
     * passes the live list to updateItems.
     */
    public ArrayList offers;
    public WeakCallback searchObserver;
    /**
     * Guards offers; getItems and setItems hold it while copying or replacing the list.
     */
    public final Object lock = new Object();
    public boolean hasSearchText = false;

    @Override
    public final void onItemChanged(Displayable displayable) {
        getNavigator(BrowseTabListener.class).onBrowseTabDeleteClicked(displayable);
    }

    @Override
    public final void onIssueStarted(Displayable displayable) {
        getNavigator(BrowseTabListener.class).onBrowseTabSaveClicked(displayable);
    }

    @Override
    public final void showNotLoggedIn(Displayable displayable) {
        super.showNotLoggedIn(displayable);
    }

    @Override
    public final void onItemRemoved(Displayable displayable) {
        // The monitor held here is this fragment, not lock, so it does not guard offers.
        synchronized (this) {
            UiUtils.runOnUiThread(new AdapterUpdateTask(this, displayable, 1));
        }
        // Replaces every item whose key matches with the passed displayable, keeping order and
        // size, then saves the copy through setItems, which merges it again.
        ArrayList list = getItems();
        ArrayList arrayList = new ArrayList();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            Displayable offer = (Displayable) list.get(i);
            if (offer.hasSameKey(displayable)) {
                arrayList.add(displayable);
            } else {
                arrayList.add(offer);
            }
        }

        setItems(arrayList);
    }

    @Override
    public final void onItemAdded(Displayable displayable) {
        UiUtils.requestAppRating(getAct(), getApp());
    }

    @Override
    public final void onItemClick(Displayable displayable, View itemView) {
        AppLogger.instance.log("On item clicked: " + displayable + "offer = " + displayable.getName(), new Object[0]);
        View offerImageView = (ImageView) itemView.findViewById(R.id.image);
        if (PlatformUtils.supportsSharedElements()) {
            AppLogger.instance.log("Setting shared element return and exit transitions", new Object[0]);
            setSharedElementReturnTransition(TransitionInflater.from(getActivity()).inflateTransition(R.transition.fragment_transition));
            setExitTransition(TransitionInflater.from(getActivity()).inflateTransition(android.R.transition.fade));
            RecyclerView recyclerView = this.recyclerView;
            // Transition name is the key followed by the adapter position, e.g. key "abc" at
            // position 3 gives "abc3"; position 0 is used when no RecyclerView is attached.
            offerImageView.setTransitionName(displayable.getKey() + "" + (recyclerView != null ? recyclerView.getChildAdapterPosition(itemView) : 0));
        }
        // Navigation happens whether or not shared elements are supported, and the image view is
        // passed in both cases.
        getNavigator(BrowseTabListener.class).onBrowseTabItemClicked(displayable, offerImageView, tagName);
    }

    /**
     * Returns a copy taken under lock, so callers may change it freely; offers must already exist,
     * which onCreate ensures.
     */
    public final ArrayList getItems() {
        ArrayList arrayList = new ArrayList();
        synchronized (lock) {
            arrayList.addAll(offers);
            return arrayList;
        }
    }

    public final void setItems(List list) {
        AppLogger.instance.log("setFetchedItems, size:" + list.size() + " tag:" + tagName, new Object[0]);
        synchronized (lock) {
            // The merge runs inside the lock, so the application lookups happen while other
            // readers wait.
            ArrayList merged = mergeItems(list, getApp().objectHolder.getStoredList("list.mystuff"));
            offers.clear();
            offers.addAll(merged);
        }
    }

    /**
     * For each item of list, in order: an entry of list2 with the same key replaces it; otherwise
     * a saved item is replaced by every search result for tagName with the same key, which can be
     * none or several; any other item is kept. E.g. list [A, B saved, C] with list2 [C2] gives [A,
     * the search matches for B, C2]. If list2 holds duplicate keys, the later one wins in the map.
     */
    public final ArrayList mergeItems(List list, List list2) {
        List emptyList = Collections.emptyList();
        WhiteLabelApplication app = getApp();
        // The search list stays empty when there is no application, or when this is a tag list
        // with no tagName; then saved items not in list2 are dropped.
        if (app != null && (!isTag || tagName != null)) {
            emptyList = app.objectHolder.getSearchDisplayables(tagName);
        }
        HashMap hashMap = new HashMap();
        Iterator it = list2.iterator();
        while (it.hasNext()) {
            Displayable displayable = (Displayable) it.next();
            hashMap.put(displayable.getKey(), displayable);
        }
        ArrayList arrayList = new ArrayList();
        Iterator it2 = list.iterator();

        while (it2.hasNext()) {
            Displayable offer = (Displayable) it2.next();
            if (hashMap.containsKey(offer.getKey())) {
                arrayList.add((Displayable) hashMap.get(offer.getKey()));
            } else if (offer.isSaved()) {
                it = emptyList.iterator();
                while (it.hasNext()) {
                    Displayable displayable2 = (Displayable) it.next();
                    if (displayable2.hasSameKey(offer)) {
                        arrayList.add(displayable2);
                    }
                }
            } else {
                arrayList.add(offer);
            }
        }
        return arrayList;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLogger.instance.log("onCreate()", new Object[0]);
        getApp().idCache.reset(null);
        tagName = getArguments() != null ? getArguments().getString("tagName") : null;
        AppLogger.instance.log("onCreate() " + tagName);
        offers = new ArrayList();
        String string = getArguments() != null ? getArguments().getString("searchText") : null;
        boolean z = getArguments() != null && getArguments().getBoolean("isTag");
        isTag = z;
        // Only the presence of searchText is kept; its value is not used here.
        hasSearchText = string != null;
        searchObserver = new WeakCallback(this);
        // Missing arguments become an empty bundle, and a missing parcelable falls back to empty
        // display attributes.
        DisplayAttributes displayAttributes = (DisplayAttributes) WhiteLabelUtils.orEmptyBundle(getArguments()).getParcelable(displayAttributesKey);
        DisplayAttributes empty = DisplayAttributes.createEmpty();
        if (displayAttributes != null) {
            empty = displayAttributes;
        }
        setDisplayAttributes(empty);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        AppLogger.instance.log("onDestroy() " + tagName, new Object[0]);
    }

    @Override
    public final void onPause() {
        super.onPause();
        AppLogger.instance.log("onPause() " + tagName, new Object[0]);
        // Unregisters the observer added in onResume, so it gets no updates while paused.
        getApp().objectHolder.removeListener(searchObserver);
        AppLogger.instance.log("hasPossiblyMore:" + false);
        // Lists opened with search text are cleared on pause: merging an empty list gives an empty
        // result, so offers ends up empty.
        if (hasSearchText) {
            setItems(Collections.emptyList());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        AppLogger.instance.log("onResume() " + tagName, new Object[0]);
        if (visible) {
            stopSwipeRefreshingDisable();
        }
        AppLogger.instance.log("onResume() " + tagName);
        if (getApp() != null) {
            getApp().objectHolder.addListener(searchObserver);
            // Search results for tagName, passed through filterWelcomeOffers with false, are
            // appended after the current items when their key is not yet listed. The key list is
            // built once before the loop, so two results sharing a new key are both added.
            ArrayList filterWelcomeOffers = WhiteLabelUtils.filterWelcomeOffers(getApp().objectHolder.getSearchDisplayables(tagName), false);
            ArrayList items = getItems();
            ArrayList arrayList = new ArrayList();
            Iterator it = items.iterator();
            while (it.hasNext()) {
                arrayList.add(((Displayable) it.next()).getKey());
            }
            it = filterWelcomeOffers.iterator();
            while (it.hasNext()) {
                Displayable displayable = (Displayable) it.next();
                if (!arrayList.contains(displayable.getKey())) {
                    items.add(displayable);
                }
            }
            setItems(items);
            // updateItems receives the live offers list rather than a copy from getItems.
            updateItems(offers);
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AppLogger.instance.log("onSaveInstanceState()", new Object[0]);
    }

    @Override
    public final void onSwipeRefresh() {
        super.onSwipeRefresh();
        AppLogger.instance.log("onSwipeRefresh called tag:" + tagName, new Object[0]);
        stopSwipeRefreshingDisable();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppLogger.instance.log("onViewCreated() " + tagName, new Object[0]);
        if (shouldRefresh) {
            shouldRefresh = false;
            WhiteLabelApplication app = getApp();
            // The search request is issued while holding the application's monitor.
            synchronized (app) {
                app.sdk.search(app.getActionListener(), app.buildSearch());
            }
            // The follow-up task is posted 1500 ms later on a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(new FragmentRunnable(this, 2), 1500L);
        }
    }

    @Override
    public final void stopSwipeRefreshing() {
        // Delegates to the base class's stopSwipeRefreshingDisable.
        super.stopSwipeRefreshingDisable();
    }
}
