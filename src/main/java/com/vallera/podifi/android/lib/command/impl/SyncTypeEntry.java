/*
 * Pairs a SyncType with its search types and gives the pair value equality. equals needs the very
 * same SyncType instance and equal lists, so the order of the search types matters. hashCode uses
 * the step's name, which equal entries share.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.sdk.model.SearchResourceType;

import java.util.List;
import java.util.Objects;

/**
 * A sync step with the resource types that its search asks for (null for the other steps).
 */
public final class SyncTypeEntry extends SyncType {
    public final SyncType syncType;
    public final List<SearchResourceType> searchTypes;

    public SyncTypeEntry(final SyncType syncType, final List<SearchResourceType> searchTypes) {
        // syncType must be non-null, because its name is read here.
        super(syncType.name);
        this.syncType = syncType;
        this.searchTypes = searchTypes;
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof SyncTypeEntry)) {
            return false;
        }
        final SyncTypeEntry other = (SyncTypeEntry) o;
        return syncType == other.syncType && Objects.equals(searchTypes, other.searchTypes);
    }

    @Override
    public int hashCode() {
        return Objects.hash(syncType.name, searchTypes);
    }

    @Override
    public String toString() {
        // An entry with search types prints as the step name followed by the list, while an entry
        // with null types prints the name alone, such as CONSUMER.
        return name + (searchTypes != null ? searchTypes.toString() : "");
    }
}
