/*
 * Asks the server for the latest app version through APIInvoke, then compares the reply with the
 * installed version name. The instance passes itself as the FutureCallback, so checkUpdate starts
 * the request and onCompleted later hands the string reply to handleVersionResponse. A non-empty
 * server version that differs from the installed one opens a non-cancelable UpdataDialog with the
 * download URL, the force flag and the change text. Otherwise the optional CheckVersionListener is
 * told the app is up to date.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.api.APIInvoke;
import com.koushikdutta.async.future.FutureCallback;

public class CheckAppVersion implements FutureCallback {
    private static final String TAG = "CheckAppVersion";
    /**
     * Used for the package lookup, for inflating the toast and as the host whose support fragment
     * manager shows the dialog, so it must still be alive when the reply arrives.
     */
    public FragmentActivity activity;

    public CheckAppVersion(FragmentActivity activity) {
        this.activity = activity;
    }

    public void checkUpdate() {
        // Asynchronous; nothing is shown here, and the outcome comes back through onCompleted on
        // this object.
        APIInvoke.getInstance().checkUpdate(activity, this);
    }

    /**
     * Optional; while it is null, an up-to-date result is dropped without any feedback.
     */
    private CheckVersionListener listener;

    public void setListener(CheckVersionListener listener) {
        this.listener = listener;
    }

    public void showToast(String str) {
        // Builds a custom toast from the view_toast layout instead of a plain text toast, centred
        // on screen with zero offset.
        Toast toast = new Toast(activity);
        View v = activity.getLayoutInflater().inflate(R.layout.view_toast, null, false);
        ((TextView) v.findViewById(R.id.toast_content)).setText(str);
        toast.setView(v);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public void onCompleted(Exception e, Object result) {
        // The cast assumes the request delivers a String body; any other type throws
        // ClassCastException here, outside the try block below.
        handleVersionResponse(e, (String) result);
    }

    public void handleVersionResponse(Exception e, String result) {
        // A failed request, with e not null, ends here with no toast, dialog or listener call.
        if (e == null) {
            try {
                // Parse errors and package-lookup failures inside this block are caught and
                // ignored below, so the user then sees neither a dialog nor a listener call.
                JSONObject versionObj = JSON.parseObject(result);
                String downUrl = versionObj.getString("down_url");
                String updateContent = versionObj.getString("update_content");
                String serverVersionName = versionObj.getString("version");
                String fileSize = versionObj.getString("filesize");
                String forceUpdate = versionObj.getString("force_update");
                PackageInfo packageInfo = activity.getPackageManager()
                        .getPackageInfo(activity.getPackageName(), 0);
                String currentVersionName = packageInfo.versionName;
                // This only warns; the version comparison still goes on when external storage is
                // not mounted.
                if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    showToast("当前SD卡不可用！如果升级将会导致安装失败！请重新挂载sd卡！");
                }
                // Any mismatch counts as an update, not only a newer version: installed "2.1"
                // against server "2.0" still opens the dialog, while a missing or empty "version"
                // is treated as up to date.
                if (!TextUtils.isEmpty(serverVersionName) && !currentVersionName.equals(serverVersionName)) {
                    UpdataDialog dialog = new UpdataDialog();
                    dialog.setDownloadUrl(downUrl);
                    // Only the exact string "1" forces the update; a missing field gives null and
                    // a non-forced dialog.
                    if ("1".equals(forceUpdate))
                    {
                        dialog.setForceUpdate(true);
                    }
                    else
                    {
                        dialog.setForceUpdate(false);
                    }
                    dialog.setUpdateContent("最新版本：" + serverVersionName +
                            "\r\n新版本大小：" + fileSize +
                            "\r\n" + updateContent);
                    Bundle bundle = new Bundle();
                    bundle.putString("update_content", "最新版本：" + serverVersionName +
                            "\r\n新版本大小：" + fileSize +
                            "M\r\n" + updateContent);
                    bundle.putString("down_url", downUrl);
                    dialog.setArguments(bundle);
                    dialog.setCancelable(false);
                    dialog.show(activity.getSupportFragmentManager(), "dialog");
                } else {
                    if (this.listener != null) {
                        listener.onUpToDate();
                    }
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Lets the caller react when the check finds no update to offer.
     */
    public interface CheckVersionListener {
        public void onUpToDate();
    }
}
