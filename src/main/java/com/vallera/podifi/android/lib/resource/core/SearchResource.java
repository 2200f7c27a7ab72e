/*
 * Carries the query the app sends to the platform, and Jackson writes it to JSON. get turns any
 * Search into this class: it reuses the instance when it already is one and copies it field by
 * field otherwise. The Android Location is kept out of the JSON. It goes out instead through
 * getLatitude and getLongitude, which are null when no location is set.
 */
package com.vallera.podifi.android.lib.resource.core;

import android.location.Location;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;

import java.util.ArrayList;
import java.util.List;

/**
 * A search sent to the platform. The location goes as "latitude" and "longitude".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SearchResource extends Search {

    @JsonProperty("tags")
    private List<String> tags;

    @JsonIgnore
    private Location location;

    @JsonProperty("distance")
    private Double distance;

    @JsonProperty("searchText")
    private String searchText;

    @JsonProperty("types")
    private List<SearchResourceType> types;

    @JsonProperty("channelKeys")
    private List<String> channelKeys;

    /**
     * from and size are ints, so when they are never set they go out as 0.
     */
    @JsonProperty("from")
    private int from;

    @JsonProperty("size")
    private int size;

    public SearchResource() {
    }

    /**
     * The search to send: the resource itself, or a copy of another kind.
     */
    public static SearchResource get(final Search search) {
        // An instance of this class is returned as is, so later changes to the result also change
        // the caller's search. search must not be null, because the copy path calls its getters.
        if (search instanceof SearchResource) {
            return (SearchResource) search;
        }
        final SearchResource result = new SearchResource();
        result.setTags(search.getTags());
        result.setLocation(search.getLocation());
        result.setDistance(search.getDistance());
        result.setSearchText(search.getSearchText());
        // Only the types list is put into a new ArrayList here. The other values are set as the
        // source's getters return them, null included.
        result.setTypes(search.getTypes() != null ? new ArrayList<>(search.getTypes()) : null);
        result.setChannelKeys(search.getChannelKeys());
        result.setFrom(search.getFrom());
        result.setSize(search.getSize());
        return result;
    }

    @JsonProperty("latitude")
    public Double getLatitude() {
        // With no location set, both coordinates are written as null. Otherwise both come from the
        // same Location object.
        return location != null ? location.getLatitude() : null;
    }

    @JsonProperty("longitude")
    public Double getLongitude() {
        return location != null ? location.getLongitude() : null;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(final List<String> tags) {
        this.tags = tags;
    }

    @JsonIgnore
    public Location getLocation() {
        return location;
    }

    @JsonIgnore
    public void setLocation(final Location location) {
        this.location = location;
    }

    public Double getDistance() {
        return distance;
    }

    public void setDistance(final Double distance) {
        this.distance = distance;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(final String searchText) {
        this.searchText = searchText;
    }

    public List<SearchResourceType> getTypes() {
        return types;
    }

    public void setTypes(final List<SearchResourceType> types) {
        this.types = types;
    }

    public List<String> getChannelKeys() {
        return channelKeys;
    }

    public void setChannelKeys(final List<String> channelKeys) {
        this.channelKeys = channelKeys;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(final int from) {
        this.from = from;
    }

    public int getSize() {
        return size;
    }

    public void setSize(final int size) {
        this.size = size;
    }
}
