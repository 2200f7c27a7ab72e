package com.vallera.podifi.android.lib.command.impl;

import com.vallera.podifi.android.sdk.model.SearchResourceType;
import com.vallera.podifi.android.sdk.model.SearchResourceTypes;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The sync steps run at each point of the consumer's account: at start, after issuing an offer,
 * after login, registration, a consumer update and logout, and on a full sync.
 */
public final class AccountContext {
    private static final List<SearchResourceType> ALL_SEARCH_TYPES = Collections.unmodifiableList(Arrays.asList(
            SearchResourceTypes.configurationType(), SearchResourceTypes.heroImageType(),
            SearchResourceTypes.welcomeImageType(), SearchResourceTypes.menuImageType(),
            SearchResourceTypes.tagType(), SearchResourceTypes.siteType(), SearchResourceTypes.nearbyType(),
            SearchResourceTypes.inviteType(), SearchResourceTypes.walletType()));

    /** The consumer's own content: wallet, nearby offers and invites. */
    private static final List<SearchResourceType> CONSUMER_SEARCH_TYPES = Collections.unmodifiableList(Arrays.asList(
            SearchResourceTypes.walletType(), SearchResourceTypes.nearbyType(), SearchResourceTypes.inviteType()));

    /** Wallet and nearby offers, after an offer is issued. */
    public static final Set<SyncType> OFFER_TYPES = set(
            new SyncTypeEntry(SyncType.SEARCH, Arrays.asList(SearchResourceTypes.walletType(), SearchResourceTypes.nearbyType())));

    /** Everything, with the loyalty events uploaded first and the consumer updated last. */
    public static final Set<SyncType> BASE_SYNC_TYPES = set(new SyncTypeEntry(SyncType.LOYALTY_EVENTS, null),
            new SyncTypeEntry(SyncType.SEARCH, ALL_SEARCH_TYPES), new SyncTypeEntry(SyncType.CONSUMER, null));

    public static final Set<SyncType> FULL_SYNC_TYPES = BASE_SYNC_TYPES;

    /** The channel's content without the consumer's own, after logout. */
    public static final Set<SyncType> LOGOUT_TYPES = set(new SyncTypeEntry(SyncType.SEARCH, Arrays.asList(
            SearchResourceTypes.configurationType(), SearchResourceTypes.heroImageType(),
            SearchResourceTypes.welcomeImageType(), SearchResourceTypes.menuImageType(),
            SearchResourceTypes.tagType(), SearchResourceTypes.siteType(), SearchResourceTypes.nearbyType())));

    public static final HashSet<SyncType> REGISTER_TYPES = set(new SyncTypeEntry(SyncType.SEARCH, CONSUMER_SEARCH_TYPES),
            new SyncTypeEntry(SyncType.CONSUMER, null));

    public static final HashSet<SyncType> LOGIN_TYPES = set(new SyncTypeEntry(SyncType.LOYALTY_EVENTS, null),
            new SyncTypeEntry(SyncType.SEARCH, CONSUMER_SEARCH_TYPES), new SyncTypeEntry(SyncType.CONSUMER, null));

    public static final Set<SyncType> CONSUMER_UPDATE_TYPES = set(new SyncTypeEntry(SyncType.SEARCH, CONSUMER_SEARCH_TYPES));

    private AccountContext() {
    }

    private static HashSet<SyncType> set(final SyncType... types) {
        return new HashSet<>(Arrays.asList(types));
    }
}
