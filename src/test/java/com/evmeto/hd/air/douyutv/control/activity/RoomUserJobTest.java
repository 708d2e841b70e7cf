package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.dialog.LoginDialog;
import com.evmeto.hd.air.douyutv.control.dialog.UserDialog;
import com.quamedor.easyapp.misc.widgets.GridImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import tv.douyu.singleton.SessionManager;

/**
 * The user in the room: the user strip and logging in from it, following, giving and
 * collecting fish balls, the rules on one's own room, the illegal-room cover and sharing.
 */
public class RoomUserJobTest extends RoomTestCase {
    private static <T extends DialogFragment> T shownDialog(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && ((DialogFragment) fragment).getDialog() != null
                    && ((DialogFragment) fragment).getDialog().isShowing()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    @Test
    public void loggedOutStripLogsInFromTheRoom() {
        RoomActivity room = openConnected("1002");
        assertFalse(room.findViewById(R.id.room_user).isShown());
        click(room, R.id.room_chat_input_dummy);
        View login = shownDialog(room, LoginDialog.class).getDialog().getWindow().getDecorView();
        ((EditText) login.findViewById(R.id.login_douyu_nickname)).setText("alice");
        ((EditText) login.findViewById(R.id.login_douyu_password)).setText("alice123");
        login.findViewById(R.id.login_douyu_submit).performClick();
        waitUntil("the login", () -> shownDialog(room, LoginDialog.class) == null);
        assertTrue(room.findViewById(R.id.room_user).isShown());
        assertEquals("Alice", text(room, R.id.room_user_name));
        assertEquals("500", text(room, R.id.room_user_ball));

        // Now the chat takes the user's lines.
        waitChat(room, "弹幕服务器连接成功！");
        EditText input = room.findViewById(R.id.room_chat_input);
        input.setText("大家好");
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitChat(room, "Alice：大家好");

        // Logging out in the user panel reconnects the chat as a guest. The panel's refresh of
        // the user lands first: landing later, it would save the user again.
        click(room, R.id.room_user);
        settle();
        shownDialog(room, UserDialog.class).getDialog().findViewById(R.id.user_logout).performClick();
        waitUntil("the guest chat", () -> chat(room).equals(Arrays.asList("弹幕服务器连接断开！", "正在连接弹幕服务器 …", "弹幕服务器连接成功！")));
        assertFalse(room.findViewById(R.id.room_user).isShown());
    }

    /**
     * In a room alice follows, so the tap waits for the follow check's answer to show (the room
     * ignores taps while a follow request is out).
     */
    @Test
    public void followAndUnfollow() {
        RoomActivity room = openAs("alice", "alice123", "1001");
        View remove = room.findViewById(R.id.room_controller_top_bar_follow_remove);
        waitUntil("the followed state", () -> remove.getVisibility() == View.VISIBLE);
        waitUntil("the fans", () -> text(room, R.id.room_follow).equals("2"));
        int follows = SessionManager.getInstance().getUser().getFollows();
        click(room, R.id.room_follow);
        waitToast(room, "已取消关注");
        assertEquals("1", text(room, R.id.room_follow));
        assertEquals(follows - 1, SessionManager.getInstance().getUser().getFollows());
        assertEquals(View.VISIBLE, room.findViewById(R.id.room_controller_top_bar_follow_add).getVisibility());
        click(room, R.id.room_follow);
        waitToast(room, "关注成功");
        assertEquals("2", text(room, R.id.room_follow));
        assertEquals(follows, SessionManager.getInstance().getUser().getFollows());
        assertEquals(View.VISIBLE, remove.getVisibility());
    }

    @Test
    public void giveAndCollectFishBalls() {
        RoomActivity room = openAs("alice", "alice123", "1002");
        click(room, R.id.room_chat_gift);
        assertTrue(room.findViewById(R.id.room_gift_send).isShown());
        click(room, R.id.room_gift_send_action);
        waitChat(room, "Alice赠送给主播100鱼丸");
        assertEquals("100", text(room, R.id.room_weight));
        // The refetch of the user after giving lands before the one after collecting.
        settle();

        // The watch task is done (the stand-in has no time left): collect through the picture
        // captcha, whose answer is the cells 1, 2, 3, 4.
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_fullscreen);
        tap(room);
        click(room, R.id.room_controller_ball_receive_ready);
        waitUntil("the captcha", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.validate_src) != null);
        GridImageView grid = ShadowDialog.getLatestDialog().findViewById(R.id.validate_src);
        for (int cell = 1; cell <= 4; cell++) {
            Rect shown = grid.getDrawable().getBounds();
            float[] point = {(cell % 3 + 0.5f) * shown.width() / 3, (cell / 3 + 0.5f) * shown.height() / 2};
            grid.getImageMatrix().mapPoints(point);
            touch(grid, MotionEvent.ACTION_DOWN, point[0] + grid.getPaddingLeft(), point[1] + grid.getPaddingTop());
            touch(grid, MotionEvent.ACTION_UP, point[0] + grid.getPaddingLeft(), point[1] + grid.getPaddingTop());
            idle(100);
        }
        waitToast(room, "领取成功！");
        waitUntil("the new balls", () -> text(room, R.id.room_user_ball).equals("600"));
    }

    @Test
    public void ownRoomAndEmptyPurseAreRefused() {
        RoomActivity room = openAs("carol", "carol123", "1002");
        click(room, R.id.room_follow);
        assertEquals("不可以关注自己的直播间", toast(room));
        click(room, R.id.room_chat_gift);
        click(room, R.id.room_gift_send_action);
        assertEquals("不能给自己赠送鱼丸", toast(room));

        RoomActivity other = openConnected("1001");
        click(other, R.id.room_chat_gift);
        click(other, R.id.room_gift_send_action);
        assertEquals("鱼丸数量不足", toast(other));
    }

    @Test
    public void illegalRoomIsCovered() {
        RoomActivity room = openConnected("1003");
        View cover = room.findViewById(R.id.room_controller_cover_image);
        waitUntil("the cover", cover::isShown);
        click(room, R.id.room_controller_cover_image);
        assertTrue(cover.isShown());
    }

    @Test
    public void shareTheRoom() {
        RoomActivity room = openAs("alice", "alice123", "1002");
        click(room, R.id.room_share);
        ShadowAlertDialog share = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("分享视频", share.getTitle().toString());
        String message = share.getMessage().toString();
        assertTrue(message, message.contains("我正在 卡牌天梯冲分 的房间观看直播"));
        assertTrue(message, message.endsWith("/room/share/1002?fromuid=1"));
    }
}
