package app.database;

import android.content.ContentValues;

/** A writable database that runs plain statements and updates rows. */
public interface Database {
    void execSql(String sql);

    int update(ContentValues values, Object[] whereArgs);
}
