/*
 * Shows an update prompt whose message comes from setUpdateContent or, failing that, from the
 * update_content argument, and whose buttons depend on setForceUpdate. The positive button hands
 * the URL set through setDownloadUrl to DownloadService and closes the dialog. The negative
 * button, added only when the update is not forced, just closes it. A separate helper can post a
 * status-bar notice that opens the hosting activity's class.
 */
package com.evmeto.hd.air.douyutv.dialog;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.service.DownloadService;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class UpdataDialog extends SimpleDialogFragment {

    /**
     * Fixed id, so posting the notice again replaces the earlier one instead of adding a second.
     */
    private int notificationId = 110;
    private String downloadUrl;
    private String updateContent;
    /**
     * When true, no negative button is added, so the prompt offers no way to decline.
     */
    private boolean forceUpdate;


    @Override
    public BaseDialogFragment.Builder a(BaseDialogFragment.Builder builder) {
        Context context = getActivity().getApplicationContext();
        BaseDialogFragment.Builder builder1 = builder;
        builder1.a(context.getString(R.string.newUpdateAvailable));
        String content = updateContent != null || getArguments() == null ? updateContent : getArguments().getString("update_content");
        builder1.b(content);
        // Forced updates get only the download button.
        if (forceUpdate) {
            builder1.a(context.getString(R.string.dialogPositiveButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                    dismiss();

                }
            });
        } else {
            builder1.a(context.getString(R.string.dialogPositiveButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startDownload();
                    dismiss();
                }
            });
            builder1.b(context.getString(R.string.dialogNegativeButton), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        return builder1;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * Uses whatever downloadUrl holds at click time, which is null if setDownloadUrl was never
     * called.
     */
    final void startDownload() {
        DownloadService.startDownload(downloadUrl, 1072, "ExampleApp");

    }

    /**
     * Tapping the notice sends an intent for the hosting activity's class, and the notice removes
     * itself once tapped and plays the default sound. Every step goes through getActivity(), so
     * the fragment must be attached.
     */
    private void showUpdateNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = new Notification();
        notification.icon = getActivity().getApplicationInfo().icon;
        notification.tickerText = "ExampleApp 新版本更新";
        notification.defaults = Notification.DEFAULT_SOUND;
        notification.audioStreamType = -1;
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        Intent intent = new Intent(getActivity(), getActivity().getClass());
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);
        notification.setLatestEventInfo(getActivity(), "ExampleApp新版本更新", "", pendingIntent);
        notificationManager.notify(notificationId, notification);
    }
}
