/*
 * Offers an app update described by an Update object and, when accepted, downloads the package
 * through the system DownloadManager and starts its install. create stores the Update as JSON in
 * the arguments; argument parses it back, and config fills the version, size and notes and hides
 * cancel for forced updates. Accepting enqueues the download and starts a once-a-second poll that
 * moves the progress bar until the status is successful or failed. A completion broadcast for the
 * same download id triggers the install or restores the buttons, and dismissing reports to the
 * activity whether the update was forced.
 */
package com.evmeto.hd.air.douyutv.control.dialog;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quamedor.easyapp.base.dialog.DialogFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.BundleUtil;
import com.quamedor.easyapp.misc.utils.JsonUtil;

import java.io.File;

import tv.douyu.model.bean.Update;

@InjectLayout
public class UpdateDialog extends DialogFramework {
    @InjectView
    View update_button_layout;
    @InjectView
    View update_cancel;
    @InjectView
    TextView update_content;
    @InjectView
    View update_ok;
    @InjectView
    ProgressBar update_progress;
    @InjectView
    View update_progress_layout;
    @InjectView
    TextView update_size;
    @InjectView
    TextView update_version;
    /**
     * Opens the system downloads screen when the user taps the download notification.
     */
    private BroadcastReceiver mClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            context.startActivity(new Intent("android.intent.action.VIEW_DOWNLOADS"));
        }
    };
    /**
     * Download progress fields, filled by queryStatus from the DownloadManager cursor; mStatus
     * reads pending until the first query.
     */
    private int mDownloaded = 0;
    private boolean mDownloading = false;
    private long mDownloadId;
    private Handler mHandler = new Handler();
    private DownloadManager.Query mQuery;
    private int mStatus = DownloadManager.STATUS_PENDING;
    private int mTotal = 0;
    private Update mUpdate;
    /**
     * Polls once a second while mDownloading holds. Progress is computed in long so mDownloaded *
     * 100 cannot overflow int: 3,000,000 of 12,000,000 bytes gives 25. The mTotal > 0 check skips
     * the update while the size is unknown, which DownloadManager reports as -1, and avoids
     * dividing by zero.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            if (mDownloading && (mQuery != null)) {
                queryStatus();
                if (mTotal > 0) {
                    update_progress.setProgress((int) (mDownloaded * 100L / mTotal));
                }
                if (mDownloading) {
                    mHandler.postDelayed(this, 1000);
                }
            }
        }
    };
    private BroadcastReceiver mCompletionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Completion broadcasts arrive for every download, so only the one matching
            // mDownloadId is handled; mQuery stays null until update_ok has enqueued a download.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) == mDownloadId) {
                if (mQuery != null) {
                    queryStatus();
                    if (mStatus == DownloadManager.STATUS_SUCCESSFUL) {
                        update_progress.setProgress(100);
                        showToast("下载完成！");
                        // The dialog closes only when install found the file and started the
                        // install screen.
                        if (install(context)) {
                            dismiss();
                        } else {
                            showToast("安装包错误，请重新下载！");
                        }
                    } else if (mStatus == DownloadManager.STATUS_FAILED) {
                        update_progress_layout.setVisibility(View.GONE);
                        update_button_layout.setVisibility(View.VISIBLE);
                        showToast("下载失败，请重试！");
                    }
                }
            }
        }
    };

    @Override
    public void config() {
        update_content.setText(mUpdate.getUpdate_content());
        update_version.setText(mUpdate.getVersion());
        update_size.setText(String.format("%smb", mUpdate.getFilesize()));
        update_button_layout.setVisibility(View.VISIBLE);
        // A force_update of 1 hides cancel, and argument already stops outside touches from
        // cancelling the dialog.
        update_cancel.setVisibility(mUpdate.getForce_update() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void launch() {
    }

    @InjectClick
    void update_cancel() {
        dismiss();
    }

    @InjectClick
    void update_ok() {
        update_progress_layout.setVisibility(View.VISIBLE);
        update_button_layout.setVisibility(View.GONE);
        update_progress.setProgress(0);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(mUpdate.getDown_url()));
        // The file name must match the path install builds: both use "livehd_v" plus the version
        // and ".apk" in the public Downloads folder.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "livehd_v" + mUpdate.getVersion() + ".apk");
        request.setTitle("LiveHD v" + mUpdate.getVersion());
        request.setDescription("正在下载…");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setVisibleInDownloadsUi(true);

        DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);

        mDownloadId = downloadManager.enqueue(request);
        mQuery = new DownloadManager.Query().setFilterById(mDownloadId);
        mDownloading = true;
        // The id filter makes queryStatus read only this download; the first poll runs one second
        // after enqueueing.
        mHandler.postDelayed(mProgressRunnable, 1000);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the poll so it no longer runs once the dialog is gone.
        mHandler.removeCallbacks(mProgressRunnable);
        // Tells the activity, under "update_dismiss", whether this update was marked forced.
        sendDataToActivity("update_dismiss", mUpdate.getForce_update() == 1);
        super.onDismiss(dialog);
    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(mCompletionReceiver);
        getContext().unregisterReceiver(mClickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Receivers are registered in onResume and removed in onPause so each registration is
        // paired; broadcasts sent while paused are not seen by this dialog.
        getContext().registerReceiver(mCompletionReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        getContext().registerReceiver(mClickReceiver, new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED));
    }

    private void queryStatus() {
        final DownloadManager downloadManager = (DownloadManager) getContext().getSystemService(Context.DOWNLOAD_SERVICE);
        final Cursor c = downloadManager.query(mQuery);
        // An empty cursor leaves the previous status and byte counts in place.
        if ((c != null) && c.moveToFirst()) {
            mStatus = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
            mDownloaded = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            mTotal = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
        }
        if (c != null) {
            c.close();
        }
        // Polling continues for any status other than successful or failed.
        mDownloading = (mStatus != DownloadManager.STATUS_SUCCESSFUL) && (mStatus != DownloadManager.STATUS_FAILED);
    }

    public static UpdateDialog create(Update update) {
        UpdateDialog dialog = new UpdateDialog();
        dialog.setArguments(BundleUtil.create("update", JsonUtil.toString(update)));

        return dialog;
    }

    @Override
    public void argument(Bundle arguments) {
        // Restores the Update stored by create; touches outside the dialog no longer cancel it.
        mUpdate = JsonUtil.toObject(arguments.getString("update"), Update.class);
        getDialog().setCanceledOnTouchOutside(false);
    }

    public boolean install(Context context) {
        File apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/livehd_v" + mUpdate.getVersion() + ".apk");
        boolean result;

        // An empty, missing or non-regular file returns false, which the completion receiver turns
        // into an error toast.
        if ((apkFile.length() > 0) && apkFile.exists() && apkFile.isFile()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        } else {
            result = false;
        }

        return result;
    }
}
