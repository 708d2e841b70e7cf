/*
 * Stores app state in files under the app's private files directory: user settings in
 * set.properties and account fields in info.properties, both as java.util.Properties text.
 * initDefaultSettings writes defaults only when no settings file exists, saveSettings overwrites
 * it, and loadSettings reads it back, all building the same path string. Small helpers create or
 * delete named files in the same directory, and ensureExternalDir creates an app-named folder on
 * external storage when it is mounted.
 */
package com.evmeto.hd.air.douyutv.util;

import android.content.Context;
import android.os.Environment;

import com.evmeto.hd.air.douyutv.bean.UserBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class FileUtil {
    public static void ensureExternalDir(Context context) {
        // Nothing is created when external storage is not mounted.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            String path = Environment.getExternalStorageDirectory() + File.separator + context.getPackageName();
            File dir = new File(path);
            if(!dir.exists()) {
                dir.mkdirs();
            }
        }

    }

    /**
     * 保存用户的一些设置数据
     *
     * @param context 保存时的上下文
     * @param properties 设置数据
     */
    public static boolean saveSettings(Context context, Properties properties) {
        try {
            // Built the same way as in initDefaultSettings and loadSettings, so all three methods
            // touch the same file.
            File file = new File(context.getFilesDir().getPath() + "\\set.properties");
            if(!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream stream = new FileOutputStream(file);
            // store replaces the whole file content, so keys absent from properties are dropped
            // rather than kept.
            properties.store(stream, "set.properties");
            stream.close();
            return true;
        } catch (Exception e) {
            // Any failure, including an IO error, surfaces as an unchecked RuntimeException
            // carrying no message or cause.
            throw new RuntimeException();
        }
    }

    /**
     * 初始化默认
     */
    public static boolean initDefaultSettings(Context context) {
        try {
            File file = new File(context.getFilesDir().getPath() + "\\set.properties");
            if(file.exists()) {
                // An existing file means settings are already present, so defaults are not written
                // over them.
                return false;
            }

            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            Properties properties = new Properties();
            // Defaults are stored as strings that readers must parse, for example danmu_size as
            // 12.
            properties.setProperty("danmu_framestyle", "0");
            properties.setProperty("danmu_density", "0");
            properties.setProperty("danmu_size", "12");
            properties.setProperty("danmu_trans", "1");
            properties.setProperty("network", "0");
            properties.setProperty("hardware", "0");
            properties.store(stream, "set.properties");
            stream.close();
            return true;
        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * 保存用户信息
     */
    public static boolean saveUserInfo(Context context, UserBean user) {
        try {
            File file = new File(context.getFilesDir().getPath() + "\\info.properties");
            // createNewFile does nothing when the file exists; the output stream then truncates
            // it, so each save replaces the previous account data.
            file.createNewFile();
            FileOutputStream stream = new FileOutputStream(file);
            try {
                Properties properties = new Properties();
                properties.setProperty("douyu", "start");
                // Properties rejects null values with NullPointerException, so a null field in
                // user ends in the RuntimeException below, after the stream is closed.
                properties.setProperty("uid", user.getUid());
                properties.setProperty("username", user.getUsername());
                properties.setProperty("pwd", user.getPwd());
                properties.setProperty("nickname", user.getNickname());
                properties.setProperty("email", user.getEmail());
                properties.setProperty("lastlogin", user.getLastlogin());
                properties.setProperty("avatar", user.getAvatar());
                properties.setProperty("token", user.getToken());
                // The expiry number is stored as its decimal string.
                properties.setProperty("token_exp", (new Long(user.getToken_exp())).toString());
                properties.store(stream, "info.properties");
            } finally {
                stream.close();
            }
            return true;

        } catch (Exception e) {
            throw new RuntimeException();
        }
    }

    /**
     * 加载设置
     */
    public static Properties loadSettings(Context context) {
        Properties properties = null;
        try {
            File file = new File(context.getFilesDir().getPath() + "\\set.properties");
            if(file.exists()) {
                FileInputStream stream = new FileInputStream(file);
                Properties loaded = new Properties();
                loaded.load(stream);
                stream.close();
                properties = loaded;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null means either no settings file yet or a read failure; callers must handle both.
        return properties;
    }

    public static File createFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        if(!file.exists()) {
            try {
                if(file.createNewFile()) {
                    // Returns the newly created file; an existing file is returned as is, and null
                    // comes back only when creation fails or throws.
                    return file;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            file = null;
        }

        return file;
    }

    public static boolean deleteFile(Context context, String name) {
        File file = new File(context.getFilesDir(), name);
        // false when the file does not exist or cannot be deleted.
        return file.exists()?file.delete():false;
    }
}
