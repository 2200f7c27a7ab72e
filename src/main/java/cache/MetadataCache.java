package cache;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Constructor metadata shared between threads. put keeps an entry that is already there and
 * returns it, so the first one stored wins.
 */
public final class MetadataCache {
    public final ConcurrentHashMap entries = new ConcurrentHashMap();

    public Object put(Object key, Object value) {
        return this.entries.putIfAbsent(key, value);
    }
}
