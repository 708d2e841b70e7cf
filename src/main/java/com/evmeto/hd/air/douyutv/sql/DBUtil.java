/*
 * Keeps one process-wide handle to the database built by SQLHelper and exposes insert, update,
 * delete and query calls on the channel table through it. getInstance creates the helper and opens
 * a writable database on first use. close releases both and clears the instance, so the next
 * getInstance call opens them again.
 */
package com.evmeto.hd.air.douyutv.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBUtil {
    private SQLHelper sqlHelper;
    private SQLiteDatabase database;
    private Context context;
    private static DBUtil instance;

    private DBUtil(Context c) {
        this.context = c;
        sqlHelper = new SQLHelper(context);
        database = sqlHelper.getWritableDatabase();
    }

    /**
     * Only the first context passed is kept; later calls return the existing instance and ignore
     * their argument.
     */
    public static DBUtil getInstance(Context c) {
        if (instance == null) {
            instance = new DBUtil(c);
        }
        return instance;
    }

    public void close() {
        sqlHelper.close();
        sqlHelper = null;
        database.close();
        database = null;
        // After close, any old reference to this object holds null fields, so callers must fetch a
        // new instance rather than reuse it.
        instance = null;
    }

    public void insert(ContentValues contentValues) {
        database.insert(SQLHelper.TABLE_CHANNEL, null, contentValues);
    }

    public void update(ContentValues contentValues, String where, String[] whereValue) {
        database.update(SQLHelper.TABLE_CHANNEL, contentValues, where, whereValue);
    }

    public void delete(String where, String[] whereValue) {
        database.delete(SQLHelper.TABLE_CHANNEL, where, whereValue);
    }

    /**
     * The returned cursor is left open; the caller must close it.
     */
    public Cursor query(String[] colums, String where, String[] whereValue, String groupBy, String having, String orderBy) {
        return database.query(SQLHelper.TABLE_CHANNEL, colums, where, whereValue, groupBy, having, orderBy);
    }
}
