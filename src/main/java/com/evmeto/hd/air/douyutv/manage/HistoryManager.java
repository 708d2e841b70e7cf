/*
 * Records which rooms were watched and when, in the "history" table of the app's SQLite database,
 * one room_id with a last_time value in seconds. Each method opens its own database handle from
 * the shared SQLHelper and closes it in finally, so no connection is held between calls.
 * recordRoom stamps one room with the current time, saveHistory merges a list and keeps the newer
 * time per room, and getLastTime and getRoomIds read back one room's time or every room id, newest
 * first. Caught exceptions are printed, not rethrown, so callers see null, an empty string or no
 * change.
 */
package com.evmeto.hd.air.douyutv.manage;

import android.content.ContentValues;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.bean.LiveHistroyBean;
import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.sql.SQLHelper;
import com.evmeto.hd.air.douyutv.util.LogUtil;

import java.util.List;

public class HistoryManager {
    private static HistoryManager instance;
    SharedPreferences preferences;
    private SQLHelper sqlHelper;

    private HistoryManager() {
        preferences = SoraApplication.getInstance().getSharedPreferences("history", 0);
        sqlHelper = SoraApplication.getInstance().getSqlHelper();
    }

    /**
     * Creates the instance lazily; the constructor takes the database helper from the application
     * object, so that object must exist before the first call.
     */
    public static HistoryManager getInstance() {
        if (instance == null) {
            instance = new HistoryManager();
        }
        return instance;
    }

    /**
     * Deletes every row of the history table. Only SQLException is caught here, so other runtime
     * errors reach the caller.
     */
    public void clearHistory() {

        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();

            db.execSQL("delete from history");
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Looks the room up first, then updates last_time if a row exists or inserts a new row if not.
     * The time is System.currentTimeMillis()/1000, so 12,345,678 ms is stored as 12,345.
     */
    public void recordRoom(RoomBean roomBean) {

        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{
                    roomBean.getId()
            }, null, null, null, null);

            ContentValues values = new ContentValues();
            values.put("room_id", roomBean.getId());
            values.put("last_time", System.currentTimeMillis() / 1000);

            if (cursor.getCount() != 0) {

                db.update("history", values, "room_id = ?", new String[]{
                        roomBean.getId()
                });

            } else {

                db.insert("history", null, values);
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }

    }

    /**
     * Returns the room's last_time as a decimal string, or null when the room has no row or the
     * query fails. The value is read with getInt, so it is held to the int range.
     */
    public String getLastTime(String roomId) {

        String last_time = null;
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getReadableDatabase();
            Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{
                    roomId
            }, null, null, "last_time desc", null);

            if (cursor.getCount() != 0) {

                while (cursor.moveToNext()) {
                    last_time = String.valueOf(cursor.getInt(cursor.getColumnIndex("last_time")));
                }

            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return last_time;
    }

    /**
     * Merges the entries in one transaction. A room not yet stored is inserted; a stored room is
     * updated only when the incoming time is larger, so a stored 1000 becomes 1200 but stays for
     * 900 or 1000. If any entry throws, for example a lastTime string Long.valueOf cannot parse,
     * setTransactionSuccessful is skipped and endTransaction rolls back the whole batch. An empty
     * list changes nothing.
     */
    public void saveHistory(List<LiveHistroyBean> list) {

        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            db.beginTransaction();

            for (LiveHistroyBean liveHistroyBean : list) {

                Cursor cursor = db.query(true, "history", null, "room_id = ?", new String[]{
                        liveHistroyBean.getId()
                }, null, null, null, null);

                ContentValues values = new ContentValues();
                values.put("room_id", liveHistroyBean.getId());

                long last_time = Long.valueOf(liveHistroyBean.getLastTime());
                LogUtil.d("tag", "last_time:" + last_time);

                values.put("last_time", last_time);

                if (cursor.getCount() != 0) {

                    // A new cursor sits before its first row, so it must be moved before the
                    // column is read.
                    cursor.moveToFirst();
                    int time = cursor.getInt(cursor.getColumnIndex("last_time"));
                    LogUtil.d("tag", "time:" + time);
                    // only overwrite with a newer timestamp
                    if (last_time > time) {

                        db.update("history", values, "room_id = ?", new String[]{
                                liveHistroyBean.getId()
                        });

                    }

                } else {
                    db.insert("history", null, values);
                    LogUtil.d("tag", "insert:");
                }
                cursor.close();
            }

            db.setTransactionSuccessful();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                // endTransaction has to run before close; it commits only when
                // setTransactionSuccessful has run, and otherwise rolls back.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Joins every stored room_id, newest last_time first, putting a comma after each one, so rows
     * 12 then 34 give "12,34,". Returns an empty string when the table is empty or the query
     * fails.
     */
    public String getRoomIds() {

        StringBuilder sb = new StringBuilder();
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getReadableDatabase();
            Cursor cursor = db.query(true, "history", null, null, null, null, null, "last_time desc", null);

            if (cursor.getCount() != 0) {

                while (cursor.moveToNext()) {
                    sb.append(cursor.getString(cursor.getColumnIndex("room_id"))).append(",");
                }
            }
            cursor.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return sb.toString();
    }

}
