/*
 * Stores and reads sign-in dates in the local SQLite table "signDate" through the application's
 * SQLHelper. The instance is created on the first getInstance call. Each method opens its own
 * database handle and closes it before returning.
 */
package com.evmeto.hd.air.douyutv.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.hd.air.douyutv.base.SoraApplication;
import com.evmeto.hd.air.douyutv.sql.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到记录管理类
 *
 */
public class CalendarManager {
    //本地数据库管理类
    private SQLHelper sqlHelper = null;

    private CalendarManager() {
        sqlHelper = SoraApplication.getInstance().getSqlHelper();
    }

    private static CalendarManager instance;

    public static CalendarManager getInstance() {
        if (instance == null) {
            instance = new CalendarManager();
        }
        return instance;
    }

    /**
     * 添加签到日期
     */
    public boolean addSignDate(DateBean bean) {
        // Writes the month into dateId, the day value into date, and the current time in seconds.
        // Returns true only when insert gives a row id other than -1; any exception is printed and
        // yields false.
        boolean isSuceess = false;
        SQLiteDatabase db = null;
        try {
            db = sqlHelper.getWritableDatabase();  //建立数据库
            ContentValues values = new ContentValues();
            values.put("dateId", bean.getSignMonth());
            values.put("date", bean.getSignDate());
            values.put("time",System.currentTimeMillis()/1000);
            if (db.insert("signDate", null, values) != -1) {
                isSuceess = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return isSuceess;
    }

    /**
     * 查询已签到的日期
     */
    public List<String> querySignDates(String dateId) {
        SQLiteDatabase db = null;
        List<String>  dates=new ArrayList<String>();
        Cursor cursor = null;
        try {
            db = sqlHelper.getReadableDatabase();
            // The distinct query returns each matching row once. Each date column is read as an
            // int and turned into a string, so an error or a month with no rows yields an empty
            // list.
            cursor = db.query(true, "signDate", null,  "dateId = ?", new String[]{dateId}, null, null,  null, null);
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    dates.add(String.valueOf(cursor.getInt(cursor.getColumnIndex("date"))));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return dates;
    }
}
