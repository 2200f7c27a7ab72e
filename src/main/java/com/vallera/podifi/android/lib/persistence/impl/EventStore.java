package com.vallera.podifi.android.lib.persistence.impl;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * SQLite key and JSON store behind CachingDatabaseHandler: one row per key, its value the JSON
 * bytes. A key ending in "%" loads every row whose key starts with the rest, ordered by key.
 * Version 3; older databases are upgraded by SchemaUpgrader.
 */
public final class EventStore extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "podifi.db";
    public static final int DATABASE_VERSION = 3;
    private static final String TABLE = "store";

    public final SchemaUpgrader schemaUpgrader;

    public EventStore(final Context context, final SchemaUpgrader schemaUpgrader) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.schemaUpgrader = schemaUpgrader;
    }

    @Override
    public void onCreate(final SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (key TEXT PRIMARY KEY, value BLOB NOT NULL)");
    }

    @Override
    public void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        schemaUpgrader.onUpgrade(db, oldVersion, newVersion);
        onCreate(db);
    }

    /**
     * Drops a table of an older schema.
     */
    public void dropTable(final SQLiteDatabase db, final String table) {
        db.execSQL("DROP TABLE IF EXISTS \"" + table.replace("\"", "\"\"") + "\"");
    }

    public synchronized List<byte[]> load(final String key) {
        final List<byte[]> rows = new ArrayList<>();
        final Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"value"},
                key.endsWith("%") ? "key LIKE ?" : "key = ?", new String[]{key}, null, null, "key");
        try {
            while (cursor.moveToNext()) {
                rows.add(cursor.getBlob(0));
            }
        } finally {
            cursor.close();
        }
        return rows;
    }

    public synchronized void save(final String key, final byte[] value) {
        final ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes the key's row, or every row for a null key.
     */
    public synchronized void delete(final String key) {
        if (key == null) {
            getWritableDatabase().delete(TABLE, null, null);
        } else {
            getWritableDatabase().delete(TABLE, "key = ?", new String[]{key});
        }
    }
}
