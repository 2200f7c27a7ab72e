package sync;

import java.util.Collection;

/**
 * A list saved under one key of the local store.
 */
public final class CachedList {
    public final Collection<?> collection;

    public CachedList(final Collection<?> collection) {
        this.collection = collection;
    }

    public Collection<?> getCollection() {
        return collection;
    }
}
