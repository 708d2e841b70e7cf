package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.dialog.UpdateDialog;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.utils.JsonUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.bean.Update;

/**
 * The settings dialog from the main menu: danmaku size and transparency, the update check
 * with its dialog, download and install, and feedback.
 */
public class SettingJobTest extends MenuJobTestCase {
    private static View openSetting(MainActivity main) {
        shadowOf(main).clickMenuItem(R.id.main_setting);
        idle(100);
        return shown(main.getSupportFragmentManager(), "settingDialog");
    }

    private static View shown(FragmentManager manager, String tag) {
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog.getView() : null;
    }

    private static Setting storedSetting() {
        return JsonUtil.toObject(PreferenceHelper.readString("setting", null), Setting.class);
    }

    private static DownloadManager downloads() {
        return (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * The id of the latest system download.
     */
    private static long lastDownload() {
        long id = -1;
        try (Cursor cursor = downloads().query(new DownloadManager.Query())) {
            while (cursor.moveToNext()) {
                id = Math.max(id, cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID)));
            }
        }
        return id;
    }

    /**
     * Ends the system download the way the host's download service would: status, file, broadcast.
     */
    private static void finishDownload(int status, boolean writeFile) throws Exception {
        long id = lastDownload();
        shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(status);
        if (writeFile) {
            File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            folder.mkdirs();
            Files.write(new File(folder, "livehd_v1.0.apk").toPath(), new byte[]{'P', 'K'});
        }
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idle(100);
    }

    @Test
    public void danmakuSettingsAndUpdateInstall() throws Exception {
        MainActivity main = mainActivity();
        View setting = openSetting(main);
        SeekBar size = setting.findViewById(R.id.setting_danmaku_size);
        SeekBar alpha = setting.findViewById(R.id.setting_danmaku_alpha);

        assertEquals("当前版本：1.0", ((TextView) setting.findViewById(R.id.setting_check_update_version)).getText());
        assertEquals(new Setting().getDanmakuAlpha() - 12, alpha.getProgress());
        size.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        alpha.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(size.getProgress() + 12, storedSetting().getDanmakuSize());
        assertEquals(alpha.getProgress() + 12, storedSetting().getDanmakuAlpha());
        assertEquals(new Setting().getDanmakuSize() + 1, storedSetting().getDanmakuSize());

        setting.findViewById(R.id.setting_check_update).performClick();
        waitUntil("the answer", () -> "当前已是最新版本".equals(toast(main)));

        // The installed app is older than the release the server offers.
        ApiRequests.version = "0.9";
        setting.findViewById(R.id.setting_check_update).performClick();
        waitUntil("the update dialog", () -> shown(main.getSupportFragmentManager(), "updateDialog") != null);
        View update = shown(main.getSupportFragmentManager(), "updateDialog");
        assertEquals("1.0", ((TextView) update.findViewById(R.id.update_version)).getText());
        assertEquals("1mb", ((TextView) update.findViewById(R.id.update_size)).getText());
        assertEquals("Placeholder release notes.", ((TextView) update.findViewById(R.id.update_content)).getText());
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_cancel).getVisibility());
        update.findViewById(R.id.update_ok).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.update_progress_layout).getVisibility());
        DownloadManager.Request request = shadowOf(downloads()).getRequest(lastDownload());
        assertEquals(System.getProperty("douyutv.api.base") + "upload/app.apk", shadowOf(request).getUri().toString());
        idle(1500);

        finishDownload(DownloadManager.STATUS_SUCCESSFUL, true);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().getPath().endsWith("/livehd_v1.0.apk"));
        assertNull(shown(main.getSupportFragmentManager(), "updateDialog"));
        assertFalse(main.isFinishing());
    }

    @Test
    public void failedDownloadAndForcedUpdate() throws Exception {
        MainActivity main = mainActivity();
        Update update = JsonUtil.toObject("{\"version\":\"1.0\",\"update_content\":\"notes\",\"filesize\":\"1\","
                + "\"force_update\":1,\"down_url\":\"" + System.getProperty("douyutv.api.base") + "upload/app.apk\"}", Update.class);
        UpdateDialog.create(update).show(main.getSupportFragmentManager(), "updateDialog");
        idle(100);
        View dialog = shown(main.getSupportFragmentManager(), "updateDialog");

        assertEquals(View.GONE, dialog.findViewById(R.id.update_cancel).getVisibility());
        dialog.findViewById(R.id.update_ok).performClick();
        finishDownload(DownloadManager.STATUS_FAILED, false);
        assertEquals("下载失败，请重试！", toast(main));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_button_layout).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.update_progress_layout).getVisibility());
        assertFalse(main.isFinishing());

        ((DialogFragment) main.getSupportFragmentManager().findFragmentByTag("updateDialog")).getDialog().onBackPressed();
        idle(100);
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedbackChecksAndSends() {
        MainActivity main = mainActivity();
        logIn(main, "alice", "alice123");
        View setting = openSetting(main);
        setting.findViewById(R.id.setting_feedback).performClick();
        idle(100);
        DialogFragment settingDialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("settingDialog");
        View feedback = shown(settingDialog.getChildFragmentManager(), "feedbackDialog");
        EditText title = feedback.findViewById(R.id.pad_feedback_title);
        EditText content = feedback.findViewById(R.id.pad_feedback_content);

        feedback.findViewById(R.id.pad_feedback_commit).performClick();
        waitUntil("the title check", () -> "您没有填写标题！".equals(toast(main)));
        title.setText("播放卡顿");
        feedback.findViewById(R.id.pad_feedback_commit).performClick();
        waitUntil("the content check", () -> "您没有填写意见！".equals(toast(main)));
        content.setText("晚上八点以后经常缓冲");
        content.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("the report", () -> "反馈已提交，谢谢！".equals(toast(main)));
        idle(100);
        assertNull(shown(settingDialog.getChildFragmentManager(), "feedbackDialog"));
    }
}
