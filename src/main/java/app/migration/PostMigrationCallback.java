package app.migration;

/** Marks a handler that runs after a schema migration. */
public interface PostMigrationCallback {
}
