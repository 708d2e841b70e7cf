/*
 * Reads and writes rows of the channel table through the SQLHelper held by SoraApplication. It
 * wraps insert, delete, update and query calls so that callers get a boolean or plain string maps
 * instead of cursors. Each method other than clearChannels opens its own database handle and
 * closes it in a finally block, so no handle is shared between calls. Query results turn every
 * column into a string keyed by column name. clearChannels empties the table first and then resets
 * its AUTOINCREMENT counter.
 */
package com.evmeto.hd.air.douyutv.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.manage.ChannelItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelDao implements ChannelDaoInface {
    private SQLHelper sqlHelper = null;

    public ChannelDao(Context context)
    {
        // The context argument is not used; the helper comes from the application singleton, so
        // every ChannelDao works on the same database file.
        sqlHelper = SoraApplication.getInstance().getSqlHelper();
    }
    /**
     * 新增
     */
    @Override
    public boolean addChannel(ChannelItem channelItem) {
        SQLiteDatabase db = null;
        boolean flag = false;
        try {
            db = sqlHelper.getWritableDatabase();
            ContentValues cv = new ContentValues();
            cv.put(SQLHelper.COLUMN_NAME, channelItem.getName());
            cv.put(SQLHelper.COLUMN_ID, channelItem.getId());
            cv.put(SQLHelper.COLUMN_ORDER_ID, channelItem.getOrderId());
            cv.put(SQLHelper.COLUMN_SELECTED, channelItem.getSelected());
            // insert returns the new row id, or -1 when SQLite rejects the row, so only a real row
            // id sets the result to true.
            if (db.insert(SQLHelper.TABLE_CHANNEL, null, cv) != -1) {
                flag = true;
            }
        } catch (Exception e) {
            // flag is still false at this point; the finally block below still runs and closes the
            // handle before the value is returned.
            return flag;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * 删除
     *
     * @param selection     where子句语句
     * @param selectionArgs 占位符参数值
     */
    @Override
    public boolean deleteChannels(String selection, String[] selectionArgs) {
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            // A null selection makes SQLite delete every row. The result is true only when at
            // least one row was removed, so deleting nothing counts the same as an exception.
            int updateCount = db.delete(SQLHelper.TABLE_CHANNEL, selection, selectionArgs);
            if (updateCount > 0) {
                flag = true;
            }
        } catch (Exception e) {
            return flag;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * 修改
     *
     * @param contentValues 内容值
     * @param selection     where子句语句
     * @param whereArgs     占位符参数值
     */
    @Override
    public boolean updateChannels(ContentValues contentValues, String selection, String[] whereArgs) {
        boolean flag = false;
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();
            // updateCount is the number of changed rows; zero matches gives false, the same as an
            // exception.
            int updateCount = db.update(SQLHelper.TABLE_CHANNEL, contentValues, selection, whereArgs);
            if (updateCount > 0) {
                flag = true;
            }
        } catch (Exception e) {
            return flag;
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return flag;
    }

    /**
     * 查询sql数据库
     *
     * @param selection     SQL where
     * @param selectionArgs where的参数值
     */
    @Override
    public Map<String, String> queryChannel(String selection, String[] selectionArgs) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        Map<String, String> reMap = new HashMap<String, String>();
        try {
            db = sqlHelper.getReadableDatabase();
            // The first argument asks for DISTINCT rows, and the null column list selects all
            // columns.
            cursor = db.query(true,
                    SQLHelper.TABLE_CHANNEL, null, selection,
                    selectionArgs, null, null, null, null);
            //遍历
            int columnCount = cursor.getColumnCount();
            // Every row writes into the same map under the same column names, so when several rows
            // match, the later row's values replace the earlier ones; with no match the map stays
            // empty.
            while (cursor.moveToNext()) {
                for (int i = 0; i < columnCount; i++) {
                    String key = cursor.getColumnName(i);
                    // getColumnIndex maps the name back to an index. getString returns null for
                    // SQL NULL, which is stored as an empty string so callers never see null
                    // values.
                    String value = cursor.getString(cursor.getColumnIndex(key));
                    if (value == null) {
                        value = "";
                    }
                    reMap.put(key, value);
                }
            }
        } catch (Exception e) {
            return reMap;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return reMap;
    }

    /**
     * 查询sql数据库 查询全部数据
     *
     * @param selection     SQL where
     * @param selectionArgs where的参数值
     */
    @Override
    public List<Map<String, String>> queryChannelList(String selection, String[] selectionArgs) {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        List<Map<String, String>> reList = new ArrayList<Map<String, String>>();
        try {
            db = sqlHelper.getReadableDatabase();
            // Unlike queryChannel this query is not DISTINCT, so duplicate rows each produce their
            // own map.
            cursor = db.query(false,
                    SQLHelper.TABLE_CHANNEL, null, selection,
                    selectionArgs, null, null, null, null);
            //遍历
            int columnCount = cursor.getColumnCount();
            while (cursor.moveToNext()) {
                // A fresh map per row keeps rows apart; the list follows cursor order, which no
                // ORDER BY fixes here.
                Map<String, String> reMap = new HashMap<String, String>();
                for (int i = 0; i < columnCount; i++) {
                    String key = cursor.getColumnName(i);
                    String value = cursor.getString(cursor.getColumnIndex(key));
                    if (value == null) {
                        value = "";
                    }
                    reMap.put(key, value);
                }
                reList.add(reMap);

            }
        } catch (Exception e) {
            return reList;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return reList;
    }

    @Override
    public void clearChannels() {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // Deleting rows does not reset the AUTOINCREMENT counter of the _id column, which is why
        // resetSequence follows.
        db.execSQL("DELETE FROM channel;");
        resetSequence();
    }

    // 重置channel表的自增id
    private void resetSequence() {
        SQLiteDatabase db = sqlHelper.getWritableDatabase();
        // sqlite_sequence holds the last _id handed out per AUTOINCREMENT table; setting it to 0
        // makes the next insert into channel get _id 1.
        String sql = "update sqlite_sequence set seq=0 where name='channel'";
        db.execSQL(sql);
    }
}
