/*
 * Holds the shared dependencies of the SDK's commands and turns a set of sync types into a sync
 * command. The constructor builds one platform client from the configuration, a new REST client
 * and the location provider. Every sync command created here shares that client, the context, the
 * store and the location source.
 */
package command;

import android.content.Context;

import com.vallera.podifi.android.lib.command.impl.SyncCommand;
import com.vallera.podifi.android.lib.command.impl.SyncType;
import com.vallera.podifi.android.lib.command.impl.SyncTypeEntry;
import com.vallera.podifi.android.lib.persistence.impl.CachingDatabaseHandler;
import com.vallera.podifi.android.sdk.PodifiSdkConfiguration;

import java.util.HashSet;
import java.util.Set;

import rest.RestClient;
import sdk.core.LocationProvider;
import sync.PlatformClientUtils;

/**
 * What the SDK's commands are made with: the context, the local store, the platform client and
 * the location source; and the sync commands for a set of sync steps.
 */
public final class CommandFactory {
    public final Context context;
    public final CachingDatabaseHandler persistence;
    public final PlatformClientUtils apiClient;
    /**
     * Named contentClient but holds the location provider, which both the platform client and each
     * sync command receive.
     */
    public final LocationProvider contentClient;

    public CommandFactory(final Context context, final CachingDatabaseHandler persistence,
                          final PodifiSdkConfiguration configuration, final LocationProvider locationProvider) {
        this.context = context;
        this.persistence = persistence;
        this.contentClient = locationProvider;
        this.apiClient = new PlatformClientUtils(configuration, new RestClient(), locationProvider);
    }

    public SyncCommand create(final Set<SyncType> syncTypes) {
        // A HashSet, so entries that are equal keep one place. A plain SyncType is wrapped in an
        // entry with a null second value, while an existing entry is kept as it is.
        final Set<SyncTypeEntry> entries = new HashSet<>();
        for (final SyncType type : syncTypes) {
            entries.add(type instanceof SyncTypeEntry ? (SyncTypeEntry) type : new SyncTypeEntry(type, null));
        }
        return new SyncCommand(context, apiClient, persistence, contentClient, entries);
    }
}
