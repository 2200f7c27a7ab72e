package com.vallera.podifi.android.client.whitelabel.lib.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;

/**
 * IdCache
 *
 * The ids of the items already handled in this foreground session, at most limit of them; the
 * oldest id goes first when the limit is reached. The application resets it on each return to the
 * foreground.
 */
public final class IdCache {

    public final int limit;

    public final LinkedHashSet<String> ids = new LinkedHashSet<>();

    public IdCache(int limit) {
        this.limit = limit;
    }

    /**
     * Replaces the held ids with the given ones; null leaves the cache empty.
     */
    public synchronized void reset(Collection<String> newIds) {
        ids.clear();
        if (newIds != null) {
            for (String id : newIds) {
                add(id);
            }
        }
    }

    private void add(String id) {
        ids.remove(id);
        ids.add(id);
        while (limit > 0 && ids.size() > limit) {
            ids.remove(new ArrayList<>(ids).get(0));
        }
    }
}
