/*
 * Holds the displayables for one search tag, or the general stored search list when the tag is
 * null, passed through WhiteLabelUtils.filterNotInMyStuff. getItem serves items by position and,
 * when the reader nears the end while hasMore is set, sends the next page search. Its reply goes
 * to searchListener, which merges the results into the store and recomputes hasMore. The view is
 * held through a weak reference that setView and clearView replace.
 */
package flow;

import app.listeners.UpdateCallback;

import com.vallera.podifi.android.client.whitelabel.lib.WhiteLabelApplication;
import com.vallera.podifi.android.client.whitelabel.lib.model.AppSettings;
import com.vallera.podifi.android.client.whitelabel.lib.ui.fragment.SwipingModelUpdater;
import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.model.Offer;
import com.vallera.podifi.android.sdk.model.Search;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;

public final class SearchResultsList implements SearchResults {

    public final WhiteLabelApplication application;
    public final ArrayList items;

    public final SearchResultListener searchListener;
    public final String tag;

    public WeakReference<SwipingModelUpdater> viewRef;
    public boolean hasMore = true;

    public SearchResultsList(WhiteLabelApplication application, String searchTag) {
        super();
        // Created before the other fields are set. The listener only reads application, tag and
        // items when a reply arrives.
        this.searchListener = new SearchResultListener(this);
        this.application = application;
        this.tag = searchTag;
        items = new ArrayList();
        if (searchTag == null) {
            this.items.addAll(WhiteLabelUtils.filterNotInMyStuff(this.application, this.application.objectHolder.getStoredList("list.searchdisp.")));
        } else {
            this.items.addAll(WhiteLabelUtils.filterNotInMyStuff(this.application, this.application.objectHolder.getSearchDisplayables(searchTag)));
        }
        final UpdateCallback updateCallback = new UpdateCallback(this, 10);
        application.objectHolder.addListener(updateCallback);
    }

    @Override
    public ArrayList copyItems() {
        // A new list, so callers cannot change the size or order of items.
        return new ArrayList(items);
    }

    @Override
    public int indexOfItem(final String key, final String alternateKey) {
        // Offers match on their offer key, and other items match on getKey(). Items with a null
        // key are skipped, and the result is the index of the first match, or 0 when nothing
        // matches.
        for (final Displayable displayable : (ArrayList<Displayable>) this.items) {
            if (displayable.getKey() != null) {
                if (displayable.isOffer()) {
                    if (!((Offer) displayable.item).getOfferKey().equals(key)) {
                        continue;
                    }
                } else if (!displayable.getKey().equals(key)) {
                    continue;
                }
                return this.items.indexOf(displayable);
            }
        }
        return 0;
    }

    @Override
    public void setView(final SwipingModelUpdater swipingModelUpdater) {
        // Held weakly so that this list does not keep the view alive.
        this.viewRef = new WeakReference<SwipingModelUpdater>(swipingModelUpdater);
    }

    @Override
    public void clearView() {
        this.viewRef = null;
    }

    @Override
    public Displayable getItem(int position) {
        Object item;
        // Positions at or past the end yield null. A negative position makes get throw.
        if (position < this.items.size()) {
            item = this.items.get(position);
        } else {
            item = null;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("Considering search, tag:");
        sb.append(this.tag);
        sb.append(" position:");
        sb.append(position);
        sb.append(" count:");
        sb.append(this.items.size());
        sb.append(" possibly more:");
        sb.append(this.hasMore);
        AppLogger.logger.debug(sb.toString(), new Object[0]);
        final boolean hasMore = this.hasMore;
        // Prefetch trigger. With hasMore true and 20 items held, any position from 18 upward
        // starts a search, and each such call sends its own request.
        if (hasMore && position >= this.items.size() - 2) {
            final WhiteLabelApplication application = this.application;
            final AppSettings settings = application.objectHolder.getConfigurationOrDefault();
            final int pageSize = settings.configuration.getInt("pageSize", 20);
            final double radius = settings.getSearchRadius();
            final Search.Builder builder = new Search.Builder();
            builder.setLocation(application.locationProvider.getLocation());
            builder.setDistance(radius);
            // From offset: items.size() once a full page is held, else 0. For example,
            // pageSize 20 with 45 items gives 45, and with 40 items gives 40.
            if (this.items.size() >= pageSize) {
                position = this.items.size();
            } else {
                position = 0;
            }
            builder.setFrom(position);
            builder.setSize(pageSize);
            // Only sends the request. items is not changed here, and the reply is handled by
            // searchListener.
            builder.setTags(Collections.singletonList(this.tag));
            application.sdk.search(this.searchListener, builder.build());
        } else {
            AppLogger.logger.debug(Intrinsics.stringPlus("Not searching for tag:", this.tag), new Object[0]);
        }
        // The item is returned whether or not a search was started.
        return (Displayable) item;
    }

}
