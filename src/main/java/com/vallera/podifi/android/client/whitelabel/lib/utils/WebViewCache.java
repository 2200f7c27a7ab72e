/*
 * Keeps WebViews by key along with the time each was stored, and drops expired ones on demand.
 * Entries live in a synchronized, insertion-ordered map; evictExpired hands the current time, the
 * cache and the caller's list to an EvictionConsumer used as the removal predicate over the entry
 * set.
 */
package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.webkit.WebView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;
import lambdas.EvictionConsumer;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class WebViewCache {

    public final long ttl;

    public final Map<String, CacheEntry> cache;

    public WebViewCache(final long cacheTimeToLive) {
        ttl = cacheTimeToLive;
        cache = Collections.synchronizedMap(new LinkedHashMap<String, CacheEntry>());
    }

    public void put(final WebView entry, final String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(entry, "entry");
        // Reusing a key replaces the entry and its timestamp, but the key keeps its original
        // insertion position.
        cache.put(key, new CacheEntry(new Date(), entry, key));
    }


    public void evictExpired(final List<Map.Entry<String, CacheEntry>> toRemove) {
        final Date now = new Date();
        Set<Map.Entry<String, CacheEntry>> cacheEs = cache.entrySet();
        // One timestamp covers the whole pass, so every entry is judged against the same moment.
        CollectionsKt.removeAll(cacheEs, new EvictionConsumer(now, this, toRemove, 2));
    }
}
