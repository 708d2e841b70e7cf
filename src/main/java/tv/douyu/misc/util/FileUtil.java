/*
 * Picks storage locations on the device and creates directories on demand. It also saves a Bitmap
 * as PNG, creates empty files in the app's private files directory, deletes directory trees, sums
 * folder sizes and formats byte counts as megabytes. External storage is used only when
 * Environment.getExternalStorageState equals MEDIA_MOUNTED; otherwise a system or app cache
 * directory is used. clearDirectory and deleteFile call each other to walk nested directories.
 * Exceptions are printed and swallowed, so callers see null, false or partly done work rather than
 * an exception.
 */
package tv.douyu.misc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;

public class FileUtil {
    public static String getStoragePath() {
        String state = Environment.getExternalStorageState();
        File directory;

        if (state.equals(Environment.MEDIA_MOUNTED)) {
            directory = Environment.getExternalStorageDirectory();
        } else {
            // This is the fallback for every state other than MEDIA_MOUNTED, including read-only
            // external storage.
            directory = Environment.getDownloadCacheDirectory();
        }
        return directory.toString();
    }

    public static String getAppDirectory(Context context) {
        String directoryPath = getStoragePath() + File.separator + context.getPackageName();
        File directory = new File(directoryPath);

        if (!directory.exists()) {
            // The result of mkdirs is ignored, so the path is returned even when the directory
            // could not be created.
            directory.mkdirs();
        }
        return directoryPath;
    }

    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static File getImageDirectory(Context context) {
        String path = File.separator + "douyu_img";
        File directory;

        if (isExternalStorageMounted()) {
            // The child string begins with a separator, and File joins it onto the parent, giving
            // the external root followed by /douyu_img.
            directory = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            directory = new File(context.getCacheDir(), path);
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    public static File saveBitmap(Context context, Bitmap bitmap, String fileName) {
        FileOutputStream stream = null;
        File file = null;

        try {
            // file is assigned before the stream opens, so it is still returned when
            // FileNotFoundException is caught and nothing was written.
            file = new File(getImageDirectory(context), fileName);
            stream = new FileOutputStream(file);
            // PNG is lossless, so the quality argument 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    public static File createFile(Context context, String fileName) {
        File file = new File(context.getFilesDir(), fileName);

        if (!file.exists()) {
            boolean created = false;

            try {
                created = file.createNewFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Both a thrown exception and a false return from createNewFile yield null, while a
            // file that already exists is returned as it is.
            if (!created) {
                file = null;
            }
        }
        return file;
    }

    public static void deleteFile(String filePath) {
        try {
            // The children go first because File.delete cannot remove a directory that still has
            // entries.
            clearDirectory(filePath);
            filePath = filePath.toString();
            File file = new File(filePath);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean clearDirectory(String filePath) {
        // The result is true only when at least one subdirectory was found. A missing path, a
        // plain file, or a directory holding only files gives false.
        boolean flag = false;
        File file = new File(filePath);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp;
        for (int i = 0; i < tempList.length; i++) {
            // This avoids a doubled separator when the caller's path already ends with one.
            if (filePath.endsWith(File.separator)) {
                temp = new File(filePath + tempList[i]);
            } else {
                temp = new File(filePath + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // Each subdirectory is emptied recursively and then removed through deleteFile,
                // which clears it once more before deleting it.
                clearDirectory(filePath + File.separator + tempList[i]);
                deleteFile(filePath + File.separator + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    public static long getFolderSize(File file) {
        long size = 0;
        if (file != null && file.isDirectory()) {
            File[] list = file.listFiles();
            for (File aList : list) {
                if (aList.isFile()) {
                    size += aList.length();
                } else if (aList.isDirectory()) {
                    // A subdirectory contributes its own length() as reported by the file system,
                    // plus the sizes of everything beneath it.
                    size = size + aList.length() + getFolderSize(aList);
                }
            }
        }
        return size;
    }

    public static String formatSize(long fileS) {
        // Divides by 1048576 (1024 × 1024) and keeps two decimals, so 1572864 bytes gives
        // "1.50MB".
        return new DecimalFormat("0.00").format((fileS + 0.0) / 1048576) + "MB";
    }
}
