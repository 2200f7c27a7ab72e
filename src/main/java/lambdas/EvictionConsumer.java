package lambdas;

import com.vallera.podifi.android.client.whitelabel.lib.utils.CacheEntry;
import com.vallera.podifi.android.client.whitelabel.lib.utils.WebViewCache;

import java.util.Date;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * Predicate of WebViewCache.evictExpired: an entry not used for longer than the cache's time to
 * live is removed, and added to the caller's list when one is given.
 */
public final class EvictionConsumer implements Function1<Map.Entry<String, CacheEntry>, Boolean> {

    public final Date now;
    public final WebViewCache cache;
    public final List<Map.Entry<String, CacheEntry>> removed;
    public final int mode;

    public EvictionConsumer(Date now, WebViewCache cache, List<Map.Entry<String, CacheEntry>> removed, int mode) {
        this.now = now;
        this.cache = cache;
        this.removed = removed;
        this.mode = mode;
    }

    @Override
    public Boolean invoke(Map.Entry<String, CacheEntry> entry) {
        boolean expired = now.getTime() - entry.getValue().lastUsed.getTime() > cache.ttl;
        if (expired && removed != null) {
            removed.add(entry);
        }
        return expired;
    }
}
