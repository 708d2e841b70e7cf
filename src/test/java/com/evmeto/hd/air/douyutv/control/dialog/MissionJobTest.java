package com.evmeto.hd.air.douyutv.control.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.widgets.GridImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The task page and its bridge to the app; the picture captcha of a reward.
 */
public class MissionJobTest extends AccountTestCase {
    private MainActivity mMain;
    private WebView mPage;

    private void open() {
        mMain = mainActivity();
        logIn(mMain, "alice", "alice123");
        mMain.findViewById(R.id.user_mission).performClick();
        mPage = waitShown(mMain, MissionDialog.class).getView().findViewById(R.id.web_view);
        waitUntil("the task page", () -> shadowOf(mPage).getLastLoadDataWithBaseURL() != null);
    }

    /**
     * Does what the page's button of the task does: hands its command to the Command bridge.
     */
    private void task(String name) throws Exception {
        Matcher button = Pattern.compile("<li>" + name + " <button onclick=\"Command.invokeCommand\\(JSON.stringify\\((.*?)\\)\\)\">")
                .matcher(shadowOf(mPage).getLastLoadDataWithBaseURL().data);
        assertTrue(name, button.find());
        Object bridge = shadowOf(mPage).getJavascriptInterface("Command");
        Method invoke = bridge.getClass().getMethod("invokeCommand", String.class);
        invoke.setAccessible(true);
        invoke.invoke(bridge, button.group(1).replace("&quot;", "\"").replace("&amp;", "&"));
        idle(50);
    }

    private static void alertShown() {
        waitUntil("the dialog", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    private static String message() {
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }

    /**
     * Taps a cell of the captcha picture (3 columns, 2 rows) where the user sees it.
     */
    private static void pick(GridImageView grid, int cell) {
        Rect bounds = grid.getDrawable().getBounds();
        float[] point = {bounds.width() * (cell % 3 + 0.5f) / 3, bounds.height() * (cell / 3 + 0.5f) / 2};
        grid.getImageMatrix().mapPoints(point);
        grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point[0] + grid.getPaddingLeft(), point[1] + grid.getPaddingTop(), 0));
        idle(50);
    }

    /**
     * The text of the dialog's button as the user sees it, or null when it is not shown.
     */
    private static String button(int which) {
        TextView button = ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
        return button.isShown() ? button.getText().toString() : null;
    }

    /**
     * Each task's dialog has its own message and buttons, whatever was tapped before it.
     */
    @Test
    public void checkInBindAndShare() throws Exception {
        open();
        task("每日签到");
        alertShown();
        assertEquals("签到成功！您已累计在线1小时", message());
        assertNull(button(DialogInterface.BUTTON_POSITIVE));
        assertEquals("取消", button(DialogInterface.BUTTON_NEGATIVE));

        task("分享直播间");
        assertEquals("分享直播间即可获得3鱼丸", message());
        assertEquals("确定", button(DialogInterface.BUTTON_POSITIVE));

        task("每日签到");
        waitUntil("the check-in", () -> ShadowDialog.getLatestDialog().isShowing());
        assertEquals("签到成功！您已累计在线1小时", message());
        assertNull(button(DialogInterface.BUTTON_POSITIVE));

        task("绑定邮箱");
        assertEquals("绑定邮箱即可完成任务", message());
        assertEquals("去完成", button(DialogInterface.BUTTON_POSITIVE));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(waitShown(mMain, BindEmailDialog.class));
    }

    /**
     * A wrong order fails and brings a new picture; a deleted pick is taken back; the right
     * order claims the reward and the page reloads with the task done.
     */
    @Test
    public void rewardThroughPictureCaptcha() throws Exception {
        open();
        task("观看直播10分钟");
        alertShown();
        Dialog captcha = ShadowDialog.getLatestDialog();
        GridImageView grid = captcha.findViewById(R.id.validate_src);
        TextView info = captcha.findViewById(R.id.validate_info);
        for (int i = 0; i < 4; i++) {
            pick(grid, 0);
        }
        waitUntil("the failure", () -> info.getText().toString().startsWith("领取失败！验证码错误"));
        waitUntil("a new picture", () -> toast(mMain) == null);
        assertNull(((ImageView) captcha.findViewById(R.id.validate_input_1)).getDrawable());

        pick(grid, 5);
        assertNotNull(((ImageView) captcha.findViewById(R.id.validate_input_1)).getDrawable());
        captcha.findViewById(R.id.validate_delete).performClick();
        // The short token has gone stale: the claim is sent again with a new one.
        PreferenceHelper.writeString("token", "1_0_0123abcd_0_1");
        for (int cell = 1; cell <= 4; cell++) {
            pick(grid, cell);
        }
        waitUntil("the reward", () -> !captcha.isShowing());
        waitUntil("the reload", () -> shadowOf(mPage).getLastLoadDataWithBaseURL().data.contains("已完成"));
        task("观看直播10分钟");
        assertEquals("已领取", message());
        assertFalse(captcha.isShowing());
    }
}
