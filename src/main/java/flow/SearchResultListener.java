/*
 * Handles the reply to a paged tag search sent by SearchResultsList.getItem. On success it merges
 * the nearby results into the stored results for the list's tag, under the store's lock, and then
 * recomputes hasMore from the list's current items and the configured page size. Other reply types
 * are only logged.
 */
package flow;

import app.rewards.ObjectHolder;

import com.vallera.podifi.android.client.whitelabel.lib.utils.Displayable;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WhiteLabelUtils;
import com.vallera.podifi.android.sdk.message.MessageListener;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;

import logging.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;

import logging.Logger;

public final class SearchResultListener implements MessageListener {

    public final SearchResultsList search;

    public SearchResultListener(SearchResultsList search) {
        super();
        this.search = search;
    }

    @Override
    public final void onMessage(final Object object) {
        final SearchResultMessage message = (SearchResultMessage) object;
        final Logger logger = AppLogger.logger;
        logger.debug("Search result: " + message.getType(), new Object[0]);
        final SearchResultsList search = this.search;
        if (message.getType() == SearchResultMessage.Type.SUCCESS) {
            final ArrayList nearby = new ArrayList(WhiteLabelUtils.toDisplayables(message.getResult().getNearby()));
            logger.debug("Search result disps: " + nearby.size());
            final ObjectHolder store = search.application.objectHolder;
            final String tag = search.tag;
            // merge the nearby results into a copy of the stored results for this tag
            synchronized (store) {
                if (tag != null) {
                    final ArrayList searchDisplayables = new ArrayList(store.getSearchDisplayables(tag));
                    final HashMap positions = new HashMap();
                    // Indexes the stored results by key, so each incoming result either replaces
                    // its stored entry in place or is appended at the end. If the stored list
                    // repeats a key, that key maps to its last position.
                    int index = 0;
                    for (final Displayable displayable : (ArrayList<Displayable>) searchDisplayables) {
                        positions.put(displayable.getKey(), index);
                        index++;
                    }
                    for (final Displayable displayable : (ArrayList<Displayable>) nearby) {
                        if (!positions.containsKey(displayable.getKey())) {
                            searchDisplayables.add(displayable);
                            continue;
                        }
                        final int position = (Integer) positions.get(displayable.getKey());
                        // A result without a site never overwrites a stored entry that has one.
                        // The stored entry keeps its place and data.
                        if (displayable.getSite() == null && ((Displayable) searchDisplayables.get(position)).getSite() != null) {
                            continue;
                        }
                        searchDisplayables.set(position, displayable);
                    }
                    // Written back only when tag is non-null. With a null tag, the merge is
                    // skipped entirely.
                    store.setDisplayables(tag, searchDisplayables);
                }
            }
            final int pageSize = search.application.objectHolder.getConfigurationOrDefault().configuration.getInt("pageSize", 20);
            int offers = 0;
            int loyaltySchemes = 0;
            // Counts search.items, not the merged list, so hasMore reflects the items the list
            // holds when the reply arrives.
            for (final Displayable displayable : (ArrayList<Displayable>) search.items) {
                if (displayable.isOffer()) {
                    ++offers;
                } else if (displayable.isLoyaltyScheme()) {
                    ++loyaltySchemes;
                }
            }
            // A full page of offers or a full page of loyalty schemes means more may exist. With
            // pageSize 20, 20 offers keep hasMore true, while 19 offers and 5 schemes set it
            // false, and getItem then sends no more requests.
            search.hasMore = offers == pageSize || loyaltySchemes == pageSize;
            if (!search.hasMore) {
                AppLogger.logger.debug("As have no more items to fetch based on page size calculations, marking tag as visited", new Object[0]);
            }
        }
    }

}
