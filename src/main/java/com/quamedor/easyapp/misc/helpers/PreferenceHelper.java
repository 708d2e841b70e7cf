package com.quamedor.easyapp.misc.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.quamedor.easyapp.misc.utils.StringUtil;

import java.util.UUID;

/**
 * Reads and writes the app's default preferences, or a named preference file. Writing a null
 * string removes the key.
 */
public final class PreferenceHelper {
    private static Context sContext;

    /**
     * An id made once per install and kept in the default preferences.
     */
    public static String getUUID() {
        String uuid = readString("uuid", null);

        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            writeString("uuid", uuid);
        }

        return uuid;
    }

    /**
     * A new random key on every call: the MD5 hex of a fresh UUID.
     */
    public static String getMd5UUID() {
        return StringUtil.toMD5(UUID.randomUUID().toString());
    }

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static long readLong(String key, long defaultValue) {
        return getDefault().getLong(key, defaultValue);
    }

    public static String readString(String key, String defaultValue) {
        return getDefault().getString(key, defaultValue);
    }

    public static String readString(String file, String key, String defaultValue) {
        return sContext.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void writeLong(String key, long value) {
        getDefault().edit().putLong(key, value).apply();
    }

    public static void writeString(String key, String value) {
        getDefault().edit().putString(key, value).apply();
    }

    public static void writeString(String file, String key, String value) {
        sContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    private static SharedPreferences getDefault() {
        return PreferenceManager.getDefaultSharedPreferences(sContext);
    }
}
