package app.work;

import app.database.Database;

/** Moves stored work rows to a new schema. */
public interface WorkCallback {
    void migrateWorkSpecPeriods(Database db);
}
