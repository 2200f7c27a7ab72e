/*
 * Drops cached tables through the handler's EventStore when the stored schema is older than the
 * current one. An upgrade from version 1 runs both blocks, an upgrade from 2 runs only the second,
 * and from 3 or later nothing is dropped.
 */
package com.vallera.podifi.android.lib.persistence.impl;

import android.database.sqlite.SQLiteDatabase;

public final class SchemaUpgrader {
	final CachingDatabaseHandler handler;

	public SchemaUpgrader(CachingDatabaseHandler handler) {
		this.handler = handler;
	}


	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		if (oldVersion < 2) {
			handler.sqlStorage.dropTable(db, "loyschemes.etag");
		}

		if (oldVersion < 3) {
			handler.sqlStorage.dropTable(db, "loyschemes.etag");
			handler.sqlStorage.dropTable(db, "loyschemes");
			handler.sqlStorage.dropTable(db, "sites");
			handler.sqlStorage.dropTable(db, "heroimages");
			handler.sqlStorage.dropTable(db, "tags");
		}

	}
}
