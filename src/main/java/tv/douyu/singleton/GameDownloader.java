/*
 * Downloads APK files with the system DownloadManager into a GameApk folder under the cache dir
 * and opens the package installer when a tracked download finishes. download records each queued
 * id, as a decimal string, against its URL and target path in two maps; the completion receiver
 * uses them to recognise its own downloads, drops the entries and installs only on success.
 * registerReceivers must run for completion and notification-click handling to happen, and
 * unregisterReceivers releases them. A URL still in the map is refused until its download
 * completes.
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

public class GameDownloader {

    private volatile static GameDownloader instance = null;
    /**
     * Id of the most recently queued download.
     */
    private long downloadId = 0;
    /**
     * Set on the first successful download call; getDownloadStatus reads it and is reached only
     * for ids that call has recorded.
     */
    private DownloadManager downloadManager = null;
    private Map<String, String> downloadIdUrls = new HashMap<>();
    private Map<String, String> downloadIdFiles = new HashMap<>();
    private DownloadCompleteReceiver completeReceiver;
    private DownloadClickReceiver clickReceiver;
    /**
     * Used when download is given an empty filename.
     */
    private String fileName = "noName.apk";
    private String downloadDir = PackageHelper.CacheDir + "/GameApk";

    private GameDownloader() {}

    public static GameDownloader getInstance() {
        if (instance == null) {
            synchronized (GameDownloader.class) {
                if (instance == null) {
                    instance = new GameDownloader();
                }
            }
        }

        return instance;
    }

    /**
     * Returns -3 for a null Context, -1 for an empty URL, -2 when the URL is already being
     * downloaded, otherwise the id the manager assigns; checks run in that order.
     */
    public long download(Context context, String url, String filename) {
        long id;

        if (context == null) {
            id = -3;
        } else if (StringUtil.isEmpty(url)) {
            id = -1;
        } else if (downloadIdUrls.containsValue(url)) {
            id = -2;
        } else {
            // Example: filename "abc" saves to GameApk/abc.apk; an empty one saves to
            // GameApk/noName.apk.
            String apkName = fileName;
            if (!StringUtil.isEmpty(filename)) {
                apkName = filename + ".apk";
            }

            File dir = new File(downloadDir);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            File file = new File(downloadDir + File.separator + apkName);
            // An older file of the same name is removed before the request is queued.
            if (file.exists()) {
                file.delete();
            }

            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setDestinationUri(Uri.fromFile(file));
            request.setTitle(filename);
            request.setDescription("正在下载...");
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setVisibleInDownloadsUi(true);

            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            downloadId = downloadManager.enqueue(request);
            // Both maps use the same string key, so the completion receiver can find the URL and
            // path from the broadcast id.
            downloadIdUrls.put(Long.toString(downloadId), url);
            downloadIdFiles.put(Long.toString(downloadId), file.getPath());

            id = downloadId;
        }

        return id;
    }

    public static boolean installApk(Context context, String fileName) {
        Intent install;
        boolean success;
        File file;

        install = new Intent(Intent.ACTION_VIEW);
        file = new File(fileName);
        // Installs only a non-empty existing regular file, returning false otherwise without
        // starting anything.
        if ((file.length() > 0) && file.exists() && file.isFile()) {
            install.setDataAndType(Uri.parse("file://" + fileName), "application/vnd.android.package-archive");
            // FLAG_ACTIVITY_NEW_TASK is needed because the Context may be a receiver's rather than
            // an activity.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(install);
            success = true;
        } else {
            success = false;
        }

        return success;
    }

    /**
     * Returns the manager's COLUMN_STATUS for the id, or -1 when no row matches; the cursor is
     * closed even if the query throws.
     */
    private int getDownloadStatus(long downloadId) {
        DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
        Cursor cursor = null;
        int status;

        status = -1;
        try {
            cursor = downloadManager.query(query);
            if ((cursor != null) && cursor.moveToFirst()) {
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
     * Registers fresh receivers each call; a null Context registers nothing.
     */
    public void registerReceivers(Context context) {
        if (context != null) {
            completeReceiver = new DownloadCompleteReceiver();
            context.registerReceiver(completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            clickReceiver = new DownloadClickReceiver();
            context.registerReceiver(clickReceiver,
                    new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        }
    }

    public void unregisterReceivers(Context context) {
        if (context != null) {
            if (completeReceiver != null) {
                context.unregisterReceiver(completeReceiver);
                completeReceiver = null;
            }
            if (clickReceiver != null) {
                context.unregisterReceiver(clickReceiver);
                clickReceiver = null;
            }
        }
    }

    class DownloadCompleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts for downloads this instance did not queue find no key and are ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (downloadIdUrls.containsKey(Long.toString(id))) {
                // Entries are dropped before the status check, so a failed download also frees its
                // URL for another try and is not installed.
                downloadIdUrls.remove(Long.toString(id));
                String apkPath = downloadIdFiles.remove(Long.toString(id));
                if (getDownloadStatus(id) == DownloadManager.STATUS_SUCCESSFUL) {
                    installApk(context, apkPath);
                }
            }
        }
    }

    class DownloadClickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A click on a download notification opens the system downloads list.
            Intent viewDownloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);

            context.startActivity(viewDownloads);
        }
    }
}
