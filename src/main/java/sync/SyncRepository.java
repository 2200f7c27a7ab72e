package sync;

import database.DatabaseHandler;

/**
 * The local store and the platform client that one sync works with.
 */
public final class SyncRepository {
    public final DatabaseHandler databaseHandler;
    public final PlatformClientUtils platformClient;

    public SyncRepository(final DatabaseHandler databaseHandler, final PlatformClientUtils platformClient) {
        this.databaseHandler = databaseHandler;
        this.platformClient = platformClient;
    }
}
