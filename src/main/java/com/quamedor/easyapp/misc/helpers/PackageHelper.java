package com.quamedor.easyapp.misc.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's folders, version and manifest meta-data. AssetsEnabled is true on the first start
 * after the package was installed or updated, when the assets are to be copied again.
 */
public final class PackageHelper {
    public static boolean AssetsEnabled;
    /**
     * On external storage when there is one, so the system's download manager can write there.
     */
    public static String CacheDir;
    /**
     * A folder on external storage named after the package, so other apps (camera, crop) can
     * write into it.
     */
    public static String ExternalStoragePackageDir;
    public static String FilesDir;
    private static Context sContext;

    /**
     * Copies the asset to FilesDir/assets/subDir+assetPath; a missing asset is skipped.
     */
    public static void copyAsset(String assetPath, String subDir) {
        byte[] buffer = new byte[8192];
        int count;

        try (InputStream in = sContext.getAssets().open(assetPath);
             OutputStream out = new FileOutputStream(FilesDir + "/assets/" + subDir + assetPath)) {
            while ((count = in.read(buffer)) > 0) {
                out.write(buffer, 0, count);
            }
        } catch (IOException e) {

        }
    }

    public static void createFilesDir(String relativeDir) {
        new File(FilesDir, relativeDir).mkdirs();
    }

    /**
     * The version name of the manifest.
     */
    public static String getVersion() {
        return getPackageInfo().versionName;
    }

    public static void init(Context context) {
        SharedPreferences preferences;
        long updateTime;

        sContext = context.getApplicationContext();
        FilesDir = sContext.getFilesDir().getAbsolutePath();
        CacheDir = (sContext.getExternalCacheDir() != null ? sContext.getExternalCacheDir() : sContext.getCacheDir()).getAbsolutePath();
        ExternalStoragePackageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + sContext.getPackageName();
        new File(ExternalStoragePackageDir).mkdirs();
        preferences = sContext.getSharedPreferences("package", Context.MODE_PRIVATE);
        updateTime = getPackageInfo().lastUpdateTime;
        AssetsEnabled = preferences.getLong("assetsTime", -1) != updateTime;
        preferences.edit().putLong("assetsTime", updateTime).apply();
    }

    public static int readMetaDataInt(String key) {
        Bundle metaData = getMetaData();
        return metaData == null ? 0 : metaData.getInt(key);
    }

    /**
     * The meta-data value as text, also when the manifest gives a number; null when absent.
     */
    public static String readMetaDataString(String key) {
        Bundle metaData = getMetaData();
        Object value = metaData == null ? null : metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    private static Bundle getMetaData() {
        try {
            return sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    private static PackageInfo getPackageInfo() {
        try {
            return sContext.getPackageManager().getPackageInfo(sContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
