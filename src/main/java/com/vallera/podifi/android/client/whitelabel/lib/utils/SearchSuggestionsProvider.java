package com.vallera.podifi.android.client.whitelabel.lib.utils;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that the system search offers as suggestions. The authority is
 * the one declared in the manifest; logout clears its history.
 */
public class SearchSuggestionsProvider extends SearchRecentSuggestionsProvider {
    public static final int MODE = DATABASE_MODE_QUERIES;

    public SearchSuggestionsProvider() {
        setupSuggestions("com.vallera.podifi.android.client.whitelabel.lib.utils.SearchSuggestionsProvider", MODE);
    }
}
