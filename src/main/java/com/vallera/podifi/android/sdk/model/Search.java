/*
 * Abstract set of search query parameters: tags, location and distance, free text, result types,
 * channel keys, and the paging values from and size. The Builder mutates one SearchResource and
 * returns it from build, which compiles only because SearchResource is a Search.
 */
package com.vallera.podifi.android.sdk.model;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import android.location.Location;

import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.util.NearbySearchTagsSerializer;

import java.util.ArrayList;
import java.util.List;

/**
 * Parameters for a search query.
 */

public abstract class Search {

    /**
     * When this object is serialized, tags are written by NearbySearchTagsSerializer rather than
     * as a default list.
     */
    @JsonSerialize(using = NearbySearchTagsSerializer.class)
    public abstract List<String> getTags();

    public abstract Location getLocation();

    public abstract Double getDistance();

    public abstract String getSearchText();

    public abstract List<SearchResourceType> getTypes();

    public abstract List<String> getChannelKeys();

    public abstract int getFrom();

    public abstract int getSize();

    public static class Builder {

        private SearchResource search;

        public Builder() {
            search = new SearchResource();
        }

        /**
         * Specify a search resource to be returned by the search.
         *
         * @param searchResourceType Search result resource to add.
         * @return A reference to builder object to continue building.
         */
        public Builder addType(final SearchResourceType searchResourceType) {
            // A fresh list is built on each call, so the list held by the resource is never
            // changed in place. Duplicates are kept, so adding the same type twice gives two
            // entries.
            final List<SearchResourceType> types = new ArrayList<>();
            final List<SearchResourceType> searchSearchResourceTypes = search.getTypes();
            if (searchSearchResourceTypes != null) {
                types.addAll(searchSearchResourceTypes);
            }
            types.add(searchResourceType);

            search.setTypes(types.isEmpty() ? null : types);
            return this;
        }

        /**
         * Returns the builder's own resource, not a copy, so later builder calls keep changing it.
         */
        public Search build() {
            return search;
        }

        public Builder setChannelKeys(List<String> channelKeys) {
            search.setChannelKeys(channelKeys);
            return this;
        }

        public Builder setDistance(final double distance) {
            search.setDistance(distance);
            return this;
        }

        /**
         * From and size are passed through without any range check.
         */
        public Builder setFrom(final int from) {
            search.setFrom(from);
            return this;
        }

        public Builder setLocation(final Location location) {
            search.setLocation(location);
            return this;
        }

        public Builder setSearchText(final String searchText) {
            search.setSearchText(searchText);
            return this;
        }

        public Builder setSize(final int size) {
            search.setSize(size);
            return this;
        }

        public Builder setTags(final List<String> tags) {
            // Copying means later edits to the caller's list do not reach the search. A null
            // argument stores an empty list, not null.
            final List<String> sTags = new ArrayList<>();
            if (tags != null) {
                sTags.addAll(tags);
            }

            search.setTags(sTags);
            return this;
        }
    }
}
