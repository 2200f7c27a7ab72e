package sync;

import com.fasterxml.jackson.annotation.JsonValue;

import java.util.Collection;

/**
 * A list saved under one key of the local store, written as the JSON array that loadList reads.
 */
public final class CachedList {
    public final Collection<?> collection;

    public CachedList(final Collection<?> collection) {
        this.collection = collection;
    }

    @JsonValue
    public Collection<?> getCollection() {
        return collection;
    }
}
