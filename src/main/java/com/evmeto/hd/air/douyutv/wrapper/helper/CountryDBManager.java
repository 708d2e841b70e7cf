/*
 * Gives read access to a SQLite table of countries, their first letters and mobile prefixes, which
 * ships as a raw resource and is copied into the app's data directory the first time it is opened.
 * getCountryLetters returns the distinct letters in ascending order. getCountries takes that list
 * and builds one country list per letter in the same order, so the caller can match groups to
 * letters by index. Each query method opens its own database handle and closes it when done.
 * Errors are printed and give an empty or partial list instead of throwing.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evmeto.hd.air.douyutv.R;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import tv.douyu.model.bean.CountryBean;

public class CountryDBManager {
    public static final String DB_NAME = "country.db";
    public static final String TABLE_COUNTRY_MOBILE_PREFIX = "country_mobile_prefix";
    public static final String COLUMN_MOBILE_PREFIX = "mobile_prefix";
    public static final String COLUMN_COUNTRY_LETTER = "country_letter";
    public static final String COLUMN_COUNTRY = "country";
    /**
     * Size in bytes of the chunk used when copying the resource; each pass writes only the count
     * actually read, so this changes the number of reads, not the copied bytes.
     */
    private final int BUFFER_SIZE = 400000;
    private Context context;

    public CountryDBManager(Context context) {
        this.context = context;
    }

    public SQLiteDatabase openDatabase() {
        // Resolves to "<dataDir>/country.db", so every call reuses the same copy once it exists.
        return this.openDatabase(context.getApplicationInfo().dataDir + "/" + DB_NAME);
    }

    private SQLiteDatabase openDatabase(String dbfile) {
        SQLiteDatabase db = null;
        try {
            File file = new File(dbfile);
            // Copying happens only when the file is absent; an existing file is opened as is.
            if (!file.exists()) {
                // 获取Resources对象用于读取raw下的资源文件
                Resources res = context.getResources();
                InputStream is = res.openRawResource(R.raw.country);
                FileOutputStream fos = new FileOutputStream(dbfile);
                byte[] buffer = new byte[BUFFER_SIZE];
                int count = 0;
                boolean copied = false;
                try {
                    // read returns -1 at end of stream, which ends the loop.
                    while ((count = is.read(buffer)) > 0) {
                        fos.write(buffer, 0, count);
                    }
                    copied = true;
                } finally {
                    // A copy that threw partway is deleted, so the next call starts a fresh copy
                    // instead of opening a truncated file.
                    if (!copied) {
                        file.delete();
                    }
                    fos.close();
                    is.close();
                }
            }
            // Reached only when the file existed or the copy finished; a copy error skips to the
            // catch blocks.
            db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);

        } catch (FileNotFoundException e) {
            Logger.d("File not found");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.d("IO exception");
            e.printStackTrace();
        }
        // Null when the copy threw; callers then fail inside their own try and return what they
        // have collected.
        return db;
    }

    /**
     * 获取按字母排序的国家首字母列表
     */
    public List<String> getCountryLetters() {
        List<String> letters = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        // The query passes distinct=true and sorts ascending, so letters read B, A, B come back as
        // [A, B].
        try {
            // 获取数据库对象
            db = this.openDatabase();

            // 查询字段country_letter,排序时用到asc(顺序排列)
            cursor = db.query(true, TABLE_COUNTRY_MOBILE_PREFIX,
                    new String[]{COLUMN_COUNTRY_LETTER}, null, null, null, null,
                    COLUMN_COUNTRY_LETTER + " asc", null);
            // 当cursor中有数据时
            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String letter = cursor.getString(cursor
                            .getColumnIndex(COLUMN_COUNTRY_LETTER));
                    letters.add(letter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Released in reverse order of acquisition; either may be null if opening or querying
            // failed.
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }

        return letters;
    }

    /**
     * 获取所有国家的列表,分类存储在List<List<CountryBean>>中
     */
    public List<List<CountryBean>> getCountries(List<String> letters) {
        // One inner list is added per letter, even when empty, so the result lines up index for
        // index with the letters given.
        List<List<CountryBean>> countries = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;

        try {
            // 获取数据库对象
            db = this.openDatabase();

            // 对每一个字母,检索对应国家的列表,存储在List<CountryBean>类型的List中
            for (String letter : letters) {

                // The letter is bound through the "?" placeholder; no order is given, so countries
                // inside a group follow the table's own order.
                cursor = db.query(true, TABLE_COUNTRY_MOBILE_PREFIX,
                        null, COLUMN_COUNTRY_LETTER + " = ?",
                        new String[]{letter}, null, null, null, null);
                List<CountryBean> countryList = new ArrayList<>();
                // 当cursor中有数据时
                if (cursor.getCount() != 0) {
                    while (cursor.moveToNext()) {
                        CountryBean country = new CountryBean();
                        country.country = cursor.getString(cursor.getColumnIndex(COLUMN_COUNTRY));
                        country.mobile_prefix = cursor.getString(cursor.getColumnIndex(COLUMN_MOBILE_PREFIX));
                        countryList.add(country);
                    }
                }
                // 将检索到的该字母对应的国家列表放入类型为List<CountryBean>的List中
                countries.add(countryList);
                // Closed before the next query reassigns the cursor.
                cursor.close();
            }

        } catch (Exception e) {
            // An exception ends the loop, leaving only the groups for letters already handled.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return countries;
    }
}
