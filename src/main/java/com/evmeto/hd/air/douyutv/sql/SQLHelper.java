/*
 * Defines the SQLite schema: one database file with three tables (channel, history and signDate),
 * each keyed by an AUTOINCREMENT _id, plus the column name constants other classes use to build
 * queries. SQLiteOpenHelper calls onCreate when the file is first created, and onUpgrade when
 * DATABASE_VERSION is higher than the version stored in the file.
 */
package com.evmeto.hd.air.douyutv.sql;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "database.db";
    /**
     * Raising this number makes SQLiteOpenHelper run onUpgrade on existing databases.
     */
    public static final int DATABASE_VERSION = 1;
    public static final String TABLE_CHANNEL = "channel";
    /**
     * Channel Table Columns names
     */
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_NAME = "name";
    public static final String COLUMN_ORDER_ID = "orderId";
    public static final String COLUMN_SELECTED = "selected";


    //历史浏览记录表
    public static final String TABLE_HISTORY = "history";
    public static final String COLUMN_ROOM_ID = "room_id";
    public static final String COLUMN_LAST_TIME = "last_time";

    //sign表
    public static final String TABLE_SIGN_DATE = "signDate";
    public static final String COLUMN_DATE_ID = "dateId";
    public static final String COLUMN_DATE = "date";
    public static final String COLUMN_TIME = "time";

    private Context context;

    public SQLHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Kept only so callers can read it back through getContext.
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // IF NOT EXISTS lets this statement run against a database that already has the table
        // without failing.
        String table_channel = "create table if not exists "
                + TABLE_CHANNEL
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ID + " INTEGER , "
                + COLUMN_NAME + " TEXT , "
                + COLUMN_ORDER_ID + " INTEGER , "
                + COLUMN_SELECTED + " SELECTED)";
        sqLiteDatabase.execSQL(table_channel);


        String table_history = "CREATE TABLE IF NOT EXISTS " + TABLE_HISTORY
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_ROOM_ID + " TEXT, "
                + COLUMN_LAST_TIME + " INTEGER)";
        sqLiteDatabase.execSQL(table_history);

        String table_sign = "CREATE TABLE IF NOT EXISTS " + TABLE_SIGN_DATE
                + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_DATE_ID + " TEXT, "
                + COLUMN_DATE + " TEXT, "
                + COLUMN_TIME + " INTEGER)";
        sqLiteDatabase.execSQL(table_sign);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // An upgrade drops all three tables and rebuilds them through onCreate, so every stored
        // channel, history and sign row is lost; the old and new version numbers passed in are not
        // consulted.
        String dropTable = "drop table " + TABLE_CHANNEL;
        sqLiteDatabase.execSQL(dropTable);
        String dropHistoryTable = "drop table " + TABLE_HISTORY;
        sqLiteDatabase.execSQL(dropHistoryTable);
        String dropSignTable = "drop table " + TABLE_SIGN_DATE;
        sqLiteDatabase.execSQL(dropSignTable);
        onCreate(sqLiteDatabase);
    }
}
