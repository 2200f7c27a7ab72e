/*
 * Runs one sync pass for the sync types it was built with, in fixed order: upload stored loyalty
 * events, run a location-based search and cache its parts in the database, then push updated
 * consumer details. Only the search outcome sets the overall result, which is posted as a
 * SyncWithServerMessage and returned as a boolean. The last Search and its SearchResultMessage
 * stay in fields so the no-connection, failure and error callbacks can attach them to their own
 * messages. An UNAUTHORIZED response in the loyalty or consumer step is rethrown out of execute.
 */
package com.vallera.podifi.android.lib.command.impl;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.lib.persistence.impl.NearbyWrapper;
import com.vallera.podifi.android.lib.persistence.impl.WalletWrapper;
import com.vallera.podifi.android.lib.resource.core.ConfigurationResource;
import com.vallera.podifi.android.lib.resource.core.ConsumerResource;
import com.vallera.podifi.android.lib.resource.core.SearchResource;
import com.vallera.podifi.android.lib.resource.core.SearchResultClientAdapter;
import com.vallera.podifi.android.lib.resource.core.SearchResultResource;
import com.vallera.podifi.android.lib.resource.fortifi.LoyaltyEventResource;
import com.vallera.podifi.android.sdk.message.BaseMessage;
import com.vallera.podifi.android.sdk.message.SearchResultMessage;
import com.vallera.podifi.android.sdk.message.SyncWithServerMessage;
import com.vallera.podifi.android.sdk.model.Search;
import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import database.DatabaseHandler;
import sdk.core.LocationProvider;
import logging.AppLogger;
import response.HttpResponseInfo;
import response.ResponseError;
import sync.ApiException;
import sync.CachedList;
import sync.PlatformClientUtils;
import sync.ResponseStatus;
import sync.SyncRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

public final class SyncCommand extends AbstractSyncCommand {
    public final SyncRepository syncRepository;

    /**
     * Keyed by each entry's own syncType; if the given set holds two entries with the same
     * syncType, the one iterated last replaces the other.
     */
    public final HashMap<SyncType, SyncTypeEntry> syncTypes;

    public final Context context;

    public final LocationProvider locationSource;

    /**
     * Written on every run with a SEARCH entry, and null when no search could be built;
     * getSearchResultMessage falls back to it.
     */
    public Search lastSearch;

    /**
     * Kept across calls, so the later callbacks can still report the most recent search message.
     */
    public SearchResultMessage lastSearchResult;


    public SyncCommand(@NonNull final Context context, @NonNull final PlatformClientUtils platformClientUtils, @NonNull final DatabaseHandler databaseHandler, @NonNull final LocationProvider locationSource, @NonNull final Set<SyncTypeEntry> syncTypes) {

        super(databaseHandler, false, true);

        syncRepository = new SyncRepository(databaseHandler, platformClientUtils);
        this.context = context;
        this.locationSource = locationSource;
        this.syncTypes = new HashMap<>();
        for (final SyncTypeEntry type : syncTypes) {
            this.syncTypes.put(type.syncType, type);
        }
    }

    @Override
    @Nullable
    public final Object execute() {
        final Location location = ((LocationProvider) locationSource).getLocation();
        AppLogger.log.debug("Current location:" + location + " sync types: " + syncTypes +
                " consumer logged in: " + (consumer != null));


        SyncWithServerMessage.Type type = SyncWithServerMessage.Type.SUCCESS;
        // The inherited consumer is read once, so the loyalty and search steps use one value even
        // if the field is reassigned meanwhile.
        @SuppressWarnings("TooBroadScope") final ConsumerResource eConsumer = consumer;
        if ((eConsumer != null) && syncTypes.containsKey(SyncType.LOYALTY_EVENTS)) {
            AppLogger.log.debug("Sync call Syncing loyalty events");
            // Loading, sending and removing events all happen while holding the repository's
            // monitor, so code synchronizing on the same repository cannot interleave with this
            // loop.
            synchronized (syncRepository) {
                final ArrayList<LoyaltyEventResource> loyaltyEvents =
                        ((CachingDatabaseHandler) syncRepository.databaseHandler).loadLoyaltyEvents();
                AppLogger.log.debug("Syncing loyalty events count:" + loyaltyEvents.size());
                for (final LoyaltyEventResource event : loyaltyEvents) {
                    try {
                        final boolean synced = syncRepository.platformClient.syncLoyaltyEvent(eConsumer, event);
                        AppLogger.log.debug("Loyalty event sync result:" + synced + " for event: "
                                + event.getValidatedOn());
                        // Only events the server accepted are deleted locally; a false result or a
                        // non-auth error leaves the event stored for the next sync.
                        if (synced) {
                            ((CachingDatabaseHandler) syncRepository.databaseHandler).removeLoyaltyEvent(event);
                        }
                    } catch (final ApiException e) {
                        AppLogger.log.error("Failed to sync loyalty event:" + event);
                        final ResponseError error = e.error;
                        if (error != null) {
                            final ResponseStatus status = ((HttpResponseInfo) error).status;
                            // UNAUTHORIZED aborts the whole execute, skipping remaining events,
                            // the search and the consumer update; any other API error moves on to
                            // the next event.
                            if (status != null && status == ResponseStatus.UNAUTHORIZED) {
                                throw e;
                            }
                        }
                    }
                }
            }
        }


        if (syncTypes.containsKey(SyncType.SEARCH)) {
            AppLogger.log.debug("Sync call Syncing offers");
            final SyncTypeEntry searchTypeEntry = syncTypes.get(SyncType.SEARCH);
            if (searchTypeEntry != null) {
                final List<SearchResourceType> searchTypes = searchTypeEntry.searchTypes;
                AppLogger.log.debug("Start sync search now, search types: %s", searchTypes);
                SearchResultResource result = null;
                Search search;
                // With no types, no search is built: that gives a null result, FAILED, a null
                // cached fallback and finally an overall FAILED sync.
                if (searchTypes == null) {
                    AppLogger.log.error("Cannot run a sync search as no types specified");
                    search = null;
                } else {
                    AppLogger.log.debug("Sync search, consumer is null? %s", eConsumer == null);
                    final Search.Builder builder = new Search.Builder()
                            .setChannelKeys(Collections.singletonList(
                                    syncRepository.platformClient.configuration.getChannelKey()))
                            .setLocation(location);
                    for (final SearchResourceType searchType : searchTypes) {
                        // the wallet is only searched for a logged in consumer
                        if (searchType.equals(SearchResourceTypes.walletType()) && eConsumer == null) {
                            continue;
                        }
                        builder.addType(searchType);
                    }
                    // The radius comes from the configuration already cached, not from one this
                    // search may return, so a configuration saved below takes effect on the next
                    // sync; 1000.0 is used without a cached configuration and passed as the
                    // default otherwise.
                    final ConfigurationResource configuration = (ConfigurationResource)
                            ((CachingDatabaseHandler) syncRepository.databaseHandler)
                                    .loadObject(ConfigurationResource.class, "configuration");
                    if (configuration != null) {
                        builder.setDistance(configuration.getDouble("searchRadius", 1000.0));
                    } else {
                        builder.setDistance(1000.0);
                    }
                    search = builder.build();
                }
                lastSearch = search;

                SearchResultMessage.Type resultType = SearchResultMessage.Type.SUCCESS;
                BaseMessage.TypeExtension extension = BaseMessage.TypeExtension.NONE;
                try {
                    result = search != null
                            ? syncRepository.platformClient.search(eConsumer, SearchResource.get(search))
                            : null;
                    // A null result from the client counts as FAILED even though no exception was
                    // thrown.
                    if (result == null) {
                        resultType = SearchResultMessage.Type.FAILED;
                    }
                } catch (final ApiException e) {
                    // An SSL error gives FAILED with the FAILED_SSL extension, an error carrying
                    // an HTTP status gives FAILED, and no error or no status is treated as
                    // FAILED_NO_CONNECTION.
                    if (e.sslError) {
                        resultType = SearchResultMessage.Type.FAILED;
                        extension = BaseMessage.TypeExtension.FAILED_SSL;
                    } else {
                        final ResponseError error = e.error;
                        if (error != null && ((HttpResponseInfo) error).status != null) {
                            resultType = SearchResultMessage.Type.FAILED;
                        } else {
                            resultType = SearchResultMessage.Type.FAILED_NO_CONNECTION;
                        }
                    }
                    AppLogger.log.exception(e, "Error in sync search");
                }

                final CachingDatabaseHandler database = (CachingDatabaseHandler) syncRepository.databaseHandler;
                // SUCCESS implies search and result are non-null, because a null search yields a
                // null result, which is marked FAILED.
                if (resultType == SearchResultMessage.Type.SUCCESS) {
                    AppLogger.log.debug("Setting search result for types: %s", new Object[]{search.getTypes()});
                    // Each requested type's slice is saved under a fixed key, and a missing list
                    // is saved as empty so older cached data is replaced; a null configuration
                    // instead leaves the cached one untouched.
                    for (final SearchResourceType searchType : search.getTypes()) {
                        if (searchType.equals(SearchResourceTypes.heroImageType())) {
                            List heroImages = result.getHeroImages();
                            if (heroImages == null) {
                                heroImages = Collections.emptyList();
                            }
                            database.saveCollection(new CachedList(heroImages), "heroimages");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.welcomeImageType())) {
                            List welcomeImages = result.getWelcomeImages();
                            if (welcomeImages == null) {
                                welcomeImages = Collections.emptyList();
                            }
                            database.saveCollection(new CachedList(welcomeImages), "welcomeimages");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.menuImageType())) {
                            List menuImages = result.getMenuImages();
                            if (menuImages == null) {
                                menuImages = Collections.emptyList();
                            }
                            database.saveCollection(new CachedList(menuImages), "menuimages");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.tagType())) {
                            List tags = result.getTags();
                            if (tags == null) {
                                tags = Collections.emptyList();
                            }
                            database.saveCollection(new CachedList(tags), "tags");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.configurationType())) {
                            if (result.getConfiguration() != null) {
                                database.saveObject((ConfigurationResource) result.getConfiguration(), "configuration");
                            }
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.inviteType())) {
                            List invites = result.getInvites();
                            if (invites == null) {
                                invites = Collections.emptyList();
                            }
                            database.saveCollection(new CachedList(invites), "invites");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.nearbyType())) {
                            List nearby = result.getNearby();
                            if (nearby == null) {
                                nearby = Collections.emptyList();
                            }
                            database.saveObject(NearbyWrapper.get(nearby), "nearby");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.walletType())) {
                            List wallet = result.getWallet();
                            if (wallet == null) {
                                wallet = Collections.emptyList();
                            }
                            database.saveObject(WalletWrapper.get(com.bumptech.glide.WalletEntries.fromWallet(wallet)), "wallet");
                            continue;
                        }
                        if (searchType.equals(SearchResourceTypes.siteType())) {
                            List sites = result.getSites();
                            if (sites == null) {
                                sites = Collections.emptyList();
                            }
                            database.saveCollection(new CachedList(sites), "sites");
                        }
                    }
                } else {
                    // fall back to the cached result of this search
                    result = search != null ? database.getSearchResult(search) : null;
                }

                // A cached fallback is wrapped the same way as a fresh result; with neither, the
                // message carries null.
                final SearchResultResource adaptedResult =
                        result != null ? new SearchResultClientAdapter(result) : result;
                final SearchResultMessage message = new SearchResultMessage(resultType, search, adaptedResult);
                message.setTypeExtension(extension);
                lastSearchResult = message;
                // FAILED or the SSL extension becomes FAILED, FAILED_NO_CONNECTION carries
                // through, and SUCCESS leaves type alone; since nothing else sets type, loyalty
                // and consumer errors that are not rethrown never change the result.
                if (lastSearchResult.getType() == SearchResultMessage.Type.FAILED || lastSearchResult.getTypeExtension() == BaseMessage.TypeExtension.FAILED_SSL) {
                    type = SyncWithServerMessage.Type.FAILED;
                } else if (lastSearchResult.getType() == SearchResultMessage.Type.FAILED_NO_CONNECTION) {
                    type = SyncWithServerMessage.Type.FAILED_NO_CONNECTION;
                }
            }
        }

        @SuppressWarnings("TooBroadScope") final ConsumerResource nConsumer = consumer;
        if ((nConsumer != null) && syncTypes.containsKey(SyncType.CONSUMER)) {
            AppLogger.log.debug("Sync call going to update consumer");

            // refresh the consumer's device before updating the consumer
            nConsumer.setDevice(deviceInfo(nConsumer.getDevice(), context));
            final DatabaseHandler databaseHandler = syncRepository.databaseHandler;
            try {
                final ConsumerResource updatedConsumer = syncRepository.platformClient.updateConsumer(nConsumer);
                // The update is stored only while the database still holds a consumer; if it was
                // cleared during the request, the result is dropped.
                if (((CachingDatabaseHandler) databaseHandler).getConsumer() != null) {
                    ((CachingDatabaseHandler) databaseHandler).saveConsumer(updatedConsumer);
                } else {
                    AppLogger.log.warn("Executed update consumer, but consumer has been logged out (is null), so not saving result");
                }
            } catch (final ApiException e) {
                AppLogger.log.exception(e, "Could not update consumer");
                final ResponseError error = e.error;
                if (error != null) {
                    final ResponseStatus status = ((HttpResponseInfo) error).status;
                    // As with loyalty events, UNAUTHORIZED is rethrown, while other API errors and
                    // any other exception are only logged.
                    if (status != null && status == ResponseStatus.UNAUTHORIZED) {
                        throw e;
                    }
                }
            } catch (final Exception e) {
                AppLogger.log.exception(e, "Could not update consumer, general exception");
            }
        }

        @SuppressWarnings("TooBroadScope") final SearchResultMessage msg = getSearchResultMessage();
        // Posted with true here; the callbacks below post with false, each carrying the current
        // search message.
        postMessage(new SyncWithServerMessage(type, true, msg));

        // noinspection SimplifiableIfStatement
        if ((type == SyncWithServerMessage.Type.SUCCESS)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public final void onNoConnection() {
        // Reports the whole sync as FAILED_NO_CONNECTION, attaching whatever search message an
        // earlier run left.
        final SearchResultMessage msg = getSearchResultMessage();
        postMessage(new SyncWithServerMessage
                (SyncWithServerMessage.Type.FAILED_NO_CONNECTION, false, msg));
    }

    @Override
    public final void onFailure() {
        final SearchResultMessage msg = getSearchResultMessage();
        postMessage(new SyncWithServerMessage
                (SyncWithServerMessage.Type.FAILED, false, msg));
    }

    @Override
    public final void onError(@NonNull final ResponseError error) {
        final HttpResponseInfo responseInfo = (HttpResponseInfo) error;
        final ResponseStatus status = responseInfo.status;
        // Only UNAUTHORIZED maps to FAILED_UNAUTHORIZED; any other status, or none, maps to
        // FAILED.
        if (status != null && status == ResponseStatus.UNAUTHORIZED) {
            postError(responseInfo, new SyncWithServerMessage(
                    SyncWithServerMessage.Type.FAILED_UNAUTHORIZED, false,
                    getSearchResultMessage()));
        } else {
            postError(responseInfo, new SyncWithServerMessage
                    (SyncWithServerMessage.Type.FAILED, false, getSearchResultMessage()));
        }
    }

    @Nullable
    public final SearchResultMessage getSearchResultMessage() {
        SearchResultMessage msg = lastSearchResult;
        // With lastSearchResult set, it is returned; with only lastSearch set, a FAILED message
        // for that search with no result is built; with neither, null comes back.
        if (msg == null && lastSearch != null) {
            msg = new SearchResultMessage(SearchResultMessage.Type.FAILED, lastSearch, null);
        }
        return msg;
    }
}
