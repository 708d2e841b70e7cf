/*
 * Installs itself as the process-wide uncaught exception handler. On a crash it shows the message
 * in a toast, writes a properties file with app version, Build fields and the stack trace into the
 * crash directory, waits, chains to the previous handler and ends the process. init must run
 * first, since it supplies the context and the directory every later step reads. deviceInfo is
 * shared state: collectDeviceInfo fills it, and saveCrashInfoToFile adds the exception entries and
 * stores all of it. clearCrashReports deletes every ".txt" file in that directory.
 */
package tv.douyu.singleton;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;
import java.util.TreeSet;

/**
 * 错误处理类
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final boolean DEBUG = false;
    public static final String TAG = "CrashHandler";

    private static final String CRASH_FILE_SUFFIX = ".txt";
    private static final String KEY_STACK_TRACE = "STACK_TRACE";
    private static final String KEY_VERSION_CODE = "versionCode";
    private static final String KEY_VERSION_NAME = "versionName";

    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static CrashHandler instance;

    private String crashDir;
    /**
     * Held weakly so the handler does not keep the context alive; getContext returns null once the
     * context has been collected.
     */
    private WeakReference<Context> contextRef = null;
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Accumulates entries across calls, so a crash file can also hold keys that were put earlier.
     */
    private Properties deviceInfo = new Properties();

    /**
     * 实例化CrashHandler
     */
    private CrashHandler() {
    }

    /**
     * 获取CrashHandler的单例
     *
     * @return CrashHandler的单例
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }

        return instance;
    }

    /**
     * 收集设备信息
     */
    public void collectDeviceInfo(Context context) {
        String key = "";
        String value = "";
        PackageInfo packageInfo;

        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                // Properties is a Hashtable and rejects null values, hence the placeholder text.
                deviceInfo.put(KEY_VERSION_NAME, packageInfo.versionName == null ? "not set" : packageInfo.versionName);
                deviceInfo.put(KEY_VERSION_CODE, "" + packageInfo.versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Error while collect package info", e);
        }

        // Every static field of Build, including private ones made accessible, is read with
        // get(null) and stored as a string; a field that fails to read is logged and skipped.
        Field[] fields = Build.class.getDeclaredFields();

        for (Field field : fields) {
            try {
                field.setAccessible(true);
                key = field.getName();
                value = field.get(null) + "";
                deviceInfo.put(key, value);
            } catch (Exception e) {
                Log.e(TAG, "Error while collect crash info", e);
            }
        }
    }

    /**
     * 获取Context对象
     *
     * @return Context对象
     */
    private Context getContext() {
        return contextRef == null ? null : contextRef.get();
    }

    /**
     * 获取crash文件列表
     *
     * @return crash文件列表
     */
    private String[] listCrashFiles() {
        // File.list returns null when crashDir is not a readable directory, which
        // deleteAllCrashFiles checks for.
        return new File(crashDir).list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(CRASH_FILE_SUFFIX)) {
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * 自定义错误处理,收集错误信息并保存到文件.
     *
     * @param ex 异常对象
     * @return 异常信息为空时返回false, 否则返回true.
     */
    private boolean handleException(Throwable ex) {
        // A null throwable is only logged, and the method still returns true.
        if (ex == null) {
            Log.w(TAG, "handleException --- ex==null");
        } else {
            final String message = ex.getLocalizedMessage();
            final Context context = getContext();

            // With no message nothing is shown or saved, so saveCrashInfoToFile only ever gets a
            // throwable whose message it can put into deviceInfo.
            if (message == null) {
                return false;
            } else {
                if (context != null) {
                    // The crashing thread may have no Looper, so the toast is posted to the main
                    // thread's Looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(context, "程序出错，即将退出:\r\n" + message, Toast.LENGTH_LONG);

                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                            Log.e(null, message);
                        }
                    });

                    // Device info is gathered only while the context is still available; without
                    // it, the file holds the exception entries and whatever was collected earlier.
                    collectDeviceInfo(context);
                }
                saveCrashInfoToFile(ex);
            }
        }

        return true;
    }

    public void init(Context context, String dir) {
        contextRef = new WeakReference<Context>(context);
        this.crashDir = dir;
        // The previous handler must be read before this one is installed, or uncaughtException
        // would chain to itself.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * crash文件清理
     *
     * @param reportFile 待清理的crash文件
     */
    private void cleanCrashFile(File reportFile) {

    }

    /**
     * 保存错误信息到文件中
     *
     * @param throwable 异常堆栈
     * @return 返回文件名称, 失败时返回null
     */
    private String saveCrashInfoToFile(Throwable throwable) {
        Writer info = new StringWriter();
        PrintWriter printWriter = new PrintWriter(info);
        String result = null;
        String crashFile;

        // Walks the cause chain from outer to inner, appending each cause's own printout to the
        // same text.
        throwable.printStackTrace(printWriter);
        Throwable cause = throwable.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        result = info.toString();
        printWriter.close();
        deviceInfo.put("EXEPTION", throwable.getLocalizedMessage());
        deviceInfo.put(KEY_STACK_TRACE, result);
        try {
            Time now = new Time("GMT+8");
            now.setToNow();
            // Packs the date as yyyymmdd; Time counts months from zero, hence the +1.
            int date = now.year * 10000 + (now.month + 1) * 100 + now.monthDay;
            // Packs the time as hhmmss without leading zeros, so 9:05:07 gives 90507 and a file
            // name ending in "-90507.txt".
            int time = now.hour * 10000 + now.minute * 100 + now.second;

            crashFile = "crash-" + date + "-" + time + CRASH_FILE_SUFFIX;
            FileOutputStream trace = new FileOutputStream(new File(crashDir, crashFile));

            // Writes every deviceInfo entry in properties format; any failure while opening or
            // writing is logged, and null is returned.
            deviceInfo.store(trace, "");
            trace.flush();
            trace.close();

            return crashFile;
        } catch (Exception e) {
            Log.e(TAG, "an error occured while writing report file...", e);
        }

        return null;
    }

    /**
     * 删除crash文件
     */
    private void deleteAllCrashFiles() {
        String[] files = listCrashFiles();

        if (files != null && files.length > 0) {
            // Sorting puts the names in lexicographic order before they are deleted one by one.
            TreeSet<String> sortedFiles = new TreeSet<String>();
            File reportFile;

            sortedFiles.addAll(Arrays.asList(files));
            for (String fileName : sortedFiles) {
                reportFile = new File(crashDir, fileName);
                cleanCrashFile(reportFile);
                reportFile.delete();
            }
        }
    }

    /**
     * 清理crash报告
     */
    public void clearCrashReports() {
        deleteAllCrashFiles();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        handleException(throwable);
        try {
            Thread.sleep(5000); // 等待5秒再退出
        } catch (InterruptedException e1) {
            Log.e(TAG, "Error : ", e1);
        }
        if (defaultHandler != null) {
            // 交给系统默认的异常处理器处理
            defaultHandler.uncaughtException(thread, throwable);
        }
        // 退出程序
        android.os.Process.killProcess(android.os.Process.myPid());
        // killProcess and exit still end the process if the previous handler returns or none was
        // saved.
        System.exit(10);
    }
}
