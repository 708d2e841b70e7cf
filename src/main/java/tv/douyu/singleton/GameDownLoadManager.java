/*
 * Downloads game APKs through the system DownloadManager into a GameApk folder on external
 * storage, and launches the installer when a tracked download finishes successfully. download
 * records each enqueued id, with its URL and file name, in two maps. The CompleteReceiver is
 * active between registerReceiver and unregisterReceiver. It looks up the finished id in those
 * maps, removes it, queries its status and installs the file. The maps block a second download of
 * the same URL while the first is tracked, and they tie a completion broadcast back to its file.
 */
package tv.douyu.singleton;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;

import com.quamedor.easyapp.misc.helpers.PackageHelper;
import com.quamedor.easyapp.misc.utils.StringUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class GameDownLoadManager {
    public static final String DIR_NAME = "GameApk";
    public static final int ERROR_EMPTY_URL = -1;
    public static final int ERROR_ALREADY_DOWNLOADING = -2;
    public static final int ERROR_NULL_CONTEXT = -3;
    public static final String DEFAULT_FILE_NAME = "noName.apk";
    /**
     * download receiver
     */
    private CompleteReceiver completeReceiver;
    /**
     * downloadManager id
     */
    private long downloadId = 0l;
    private static GameDownLoadManager instance = null;
    private DownloadManager downloadManager = null;
    /**
     * Keyed by the download id as a decimal string; holds the URL.
     */
    private Map<String, String> downloadingUrls = new HashMap<>();
    /**
     * Uses the same keys; holds the file name saved under downloadDir.
     */
    private Map<String, String> downloadingFiles = new HashMap<>();
    /**
     * The receiver installs from this path, while the request saves under external public storage
     * plus package name plus GameApk, so the two must name the same folder for the installer to
     * find the file.
     */
    private String downloadDir = PackageHelper.ExternalStoragePackageDir + File.separator + DIR_NAME;

    /**
     * 私有构建方法
     */
    private GameDownLoadManager(Context context) {
    }

    /**
     * 获取GameDownloadManager的唯一实例
     *
     * @return GameDownLoadManager的唯一示例
     */
    public static GameDownLoadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GameDownLoadManager.class) {
                if (instance == null) {
                    instance = new GameDownLoadManager(context);
                }
            }
        }

        return instance;
    }

    /**
     * 调起系统安装界面安装软件
     *
     * @param context  分配启动Activity
     * @param filePath 安装包完整路劲
     * @return 是否成功启动安装
     */
    public static boolean installApk(Context context, String filePath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apk = new File(filePath);
        boolean success = false;

        // length() is 0 for a missing file, so an empty or absent file is rejected by the first
        // test.
        if (apk.length() > 0 && apk.exists() && apk.isFile()) {
            intent.setDataAndType(Uri.parse("file://" + filePath),
                    "application/vnd.android.package-archive");
            // The context may not be an Activity, for example the one a receiver gets, so a new
            // task is needed to start the installer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            success = true;
        }

        return success;
    }

    /**
     * 使用DownloadManager下载游戏
     *
     * @param context 用于获取DownloadManager
     * @param url     游戏apk地址
     * @param name    游戏名称
     * @return 下载ID , 如果正在下载相同的url则返回ERROR_ALREADY_DOWNLOADING, 如果context为null则返回ERROR_NULL_CONTEXT, 如果url为空则返回ERROR_EMPTY_URL
     */
    public long download(Context context, String url, String name) {
        if (context == null) {
            return ERROR_NULL_CONTEXT;
        }
        if (StringUtil.isEmpty(url)) {
            return ERROR_EMPTY_URL;
        }
        // containsValue scans all tracked URLs; a URL stays tracked until its completion broadcast
        // is received.
        if (downloadingUrls.containsValue(url)) {
            return ERROR_ALREADY_DOWNLOADING;
        }

        String fileName = DEFAULT_FILE_NAME;
        if (!StringUtil.isEmpty(name)) {
            // A name "Game" gives "Game.apk"; a null or empty name falls back to noName.apk.
            fileName = name + ".apk";
        }
        // 创建下载文件夹
        File dir = new File(downloadDir);

        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }

        File apkFile = new File(downloadDir + File.separator + fileName);

        if (apkFile.exists()) {
            // An older file of the same name is removed, so the path the receiver installs from
            // holds only the new download.
            apkFile.delete();
        }

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationInExternalPublicDir(context.getPackageName() + File.separator +
                DIR_NAME, fileName);
        request.setTitle(name);
        request.setDescription("正在下载...");
        request.setNotificationVisibility(
                DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(false);
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // downloadManager is assigned before any id is stored, so it is set whenever the receiver
        // queries a tracked id.
        downloadId = downloadManager.enqueue(request);

        downloadingUrls.put(Long.toString(downloadId), url);
        downloadingFiles.put(Long.toString(downloadId), fileName);

        return downloadId;
    }

    /**
     * @param id 下载项id
     * @return 下载状态
     * @see DownloadManager
     */
    private int queryDownloadStatus(long id) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(id);
        // Stays -1 when the query returns no row for the id.
        int status = -1;
        Cursor cursor = null;

        try {
            cursor = downloadManager.query(query);
            if (cursor != null && cursor.moveToFirst()) {
                status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return status;
    }

    /**
     * 注册用于接收下载完成的通知的receiver
     *
     * @param context 用以注册Receiver
     */
    public void registerReceiver(Context context) {
        if (context != null) {
            // Pair each call with unregisterReceiver on the same context; a new call replaces the
            // stored receiver.
            completeReceiver = new CompleteReceiver();
            IntentFilter filter = new IntentFilter();

            filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            context.registerReceiver(completeReceiver, filter);
        }
    }

    /**
     * 反注册用于接收下载完成的通知的receiver
     *
     * @param context 解绑注册的CompleteReceiver
     */
    public void unregisterReceiver(Context context) {
        if (context != null && completeReceiver != null) {
            context.unregisterReceiver(completeReceiver);
            completeReceiver = null;
        }
    }

    /**
     * Receiver用于接收完成下载的系统广播
     */
    class CompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast arrives for downloads this class did not start, and a missing extra
            // gives -1; ids not in the maps are ignored.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            String key = Long.toString(downloadId);
            if (downloadingUrls.containsKey(key)) {
                // Entries are dropped whatever the outcome, so a URL whose download failed can be
                // downloaded again.
                downloadingUrls.remove(key);
                String apkName = downloadingFiles.remove(key);
                if (apkName != null && queryDownloadStatus(downloadId) == DownloadManager.STATUS_SUCCESSFUL) {
                    installApk(context, downloadDir + File.separator + apkName);
                }
            }
        }
    }
}
