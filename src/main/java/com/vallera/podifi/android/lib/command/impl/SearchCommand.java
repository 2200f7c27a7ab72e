/*
 * Runs a Search through PlatformClientUtils.search and posts a SearchResultMessage that wraps the
 * result. The superclass loads a consumer when one exists but does not require one, so consumer
 * may be null in execute. A null result posts FAILED. With no connection, the cached result for
 * the same search is posted under FAILED_NO_CONNECTION instead.
 */
package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultClientAdapter;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.model.Search;

import database.DatabaseHandler;
import logging.AppLogger;
import response.ResponseError;
import sync.PlatformClientUtils;

/**
 * Runs one search on the platform and posts its result. Without a connection the cached result
 * for the same types is posted.
 */
public final class SearchCommand extends AbstractSyncCommand {
    public final PlatformClientUtils platformClientUtils;
    public final Search search;

    public SearchCommand(DatabaseHandler databaseHandler, PlatformClientUtils platformClientUtils, Search search) {
        // The flags are false then true: a consumer is loaded if present but not required, so
        // searches without a logged-in consumer still run.
        super(databaseHandler, false, true);
        this.platformClientUtils = platformClientUtils;
        this.search = search;
    }

    @Override
    public final Object execute() {
        AppLogger.logger.info("Searching types: %s", search.getTypes());
        // The Search model is converted to the platform's SearchResource before the call.
        SearchResultResource result = platformClientUtils.search(consumer, SearchResource.get(search));
        if (result == null) {
            onFailure();
            return Boolean.FALSE;
        }
        postMessage(new SearchResultMessage(SearchResultMessage.Type.SUCCESS, search, new SearchResultClientAdapter(result)));
        return Boolean.TRUE;
    }

    @Override
    public final void onNoConnection() {
        // The cache lookup is keyed by the same Search, so an offline caller receives the result
        // last stored for it, wrapped in an adapter just like a live one.
        SearchResultResource cached = ((CachingDatabaseHandler) databaseHandler).getSearchResult(search);
        postMessage(new SearchResultMessage(SearchResultMessage.Type.FAILED_NO_CONNECTION, search, new SearchResultClientAdapter(cached)));
    }

    @Override
    public final void onFailure() {
        postMessage(new SearchResultMessage(SearchResultMessage.Type.FAILED, search, null));
    }

    @Override
    public final void onError(ResponseError responseError) {
        postError(responseError, new SearchResultMessage(SearchResultMessage.Type.FAILED, search, null));
    }
}
