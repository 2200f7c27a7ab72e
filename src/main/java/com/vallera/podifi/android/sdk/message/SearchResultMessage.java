/*
 * Immutable message reporting how a search ended, carrying the search that was run and its result
 * alongside the outcome type.
 */
package com.vallera.podifi.android.sdk.message;

import W7.KeyBuilder;

import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResult;

/**
 * Status for a search request.
 */
public class SearchResultMessage extends BaseMessage {

    public enum Type {
        SUCCESS,
        FAILED_NO_CONNECTION,
        FAILED
    }

    private final Type type;
    private final Search search;
    private final SearchResult result;

    /**
     * Search and result are stored as passed, with no null checks, so a message can carry a null
     * result.
     */
    public SearchResultMessage(final Type type, Search search, SearchResult result) {
        this.type = type;
        this.search = search;
        this.result = result;
    }

    public SearchResult getResult() {
        return result;
    }

    public Search getSearch() {
        return search;
    }

    public Type getType() {
        return type;
    }

    @Override
    public String toString() {
        // Only the outcome type is printed; the search and result are left out of the text.
        final StringBuilder sb = new StringBuilder();
        KeyBuilder.appendHeader(SearchResultMessage.class, sb, " Type: ");
        sb.append(type);
        return sb.toString();
    }
}
