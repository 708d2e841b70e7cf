package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import stubs.StubServers;
import tv.douyu.singleton.LocalDataStore;
import tv.douyu.singleton.SettingStore;
import tv.douyu.widget.media.VideoView;

/**
 * The player side of the room: open and play, pause and refresh, a room that is not live,
 * and the recovery from player errors.
 */
public class RoomPlayerJobTest extends RoomTestCase {
    private static VideoView video(RoomActivity room) {
        return room.findViewById(R.id.room_player_video);
    }

    @Test
    public void openRoomPlaysItsStreamAndConnectsTheChat() {
        RoomActivity room = openConnected("1001");
        assertEquals("晚间射击练习", text(room, R.id.room_name));
        assertEquals("Bob", text(room, R.id.room_nickname));
        assertEquals("射击游戏", text(room, R.id.room_game));
        assertEquals("1001", LocalDataStore.getInstance().getOfflineHistory().get(0).getRoom_id());
        waitUntil("the stream", () -> video(room).isPlaying());
        assertFalse(room.findViewById(R.id.room_controller_progress_text).isShown());
        assertEquals(Arrays.asList("正在连接弹幕服务器 …", "弹幕服务器连接成功！"), chat(room));
        waitUntil("the online count", () -> "1".equals(text(room, R.id.room_online)));
        waitUntil("the followers", () -> "2".equals(text(room, R.id.room_follow)));

        // The controls of the windowed player: pause, play again, refresh.
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_pause);
        assertFalse(video(room).isPlaying());
        assertTrue(room.findViewById(R.id.room_controller_bottom_bar_simple_play).isShown());
        click(room, R.id.room_controller_bottom_bar_simple_play);
        // On mobile data (the host's network) playing asks first.
        AlertDialog sure = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("当前使用移动网络，继续播放将消耗流量，确定播放吗？",
                ((TextView) sure.findViewById(android.R.id.message)).getText().toString());
        sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the stream again", () -> video(room).isPlaying());
        click(room, R.id.room_controller_bottom_bar_simple_refresh);
        waitUntil("the refreshed stream", () -> video(room).isPlaying());
        assertTrue(room.findViewById(R.id.room_controller_bottom_bar_simple_pause).isShown());
    }

    @Test
    public void roomThatIsNotLiveShowsTheEndAndStillChats() {
        RoomActivity room = openConnected("1005");
        assertTrue(chat(room).contains("直播流已结束！"));
        assertEquals("直播已结束", text(room, R.id.room_controller_progress_text));
        assertFalse(video(room).isPlaying());
    }

    @Test
    public void streamInfoThatKeepsFailingEndsInTheServerError() {
        RoomActivity room = openConnected("1001");
        waitUntil("the stream", () -> video(room).isPlaying());
        // The web API goes away while its address stays set: the refresh and its retries fail.
        String base = System.getProperty("douyutv.api.base");
        StubServers.stop();
        System.setProperty("douyutv.api.base", base);
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_refresh);
        waitChat(room, "无法获得直播间信息，请重试");
        assertFalse(video(room).isPlaying());
    }

    @Test
    public void playerErrorsLeadToTheRoomsRecovery() {
        SettingStore.getInstance().getSetting().setHWDecoder(true);
        stream(1, "ws", 600000).scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_MALFORMED);
        RoomActivity room = openConnected("1001");

        // A decoder error with hardware decoding turns it off and reopens; the same error in
        // software is a format the player can't play: message and release.
        waitToast(room, "网络错误，请检查网络连接");
        assertFalse(SettingStore.getInstance().getSetting().isHWDecoder());
        assertEquals("网络错误，请检查网络连接", text(room, R.id.room_controller_progress_text));
        assertEquals(Arrays.asList("正在连接弹幕服务器 …", "弹幕服务器连接成功！", "弹幕服务器连接断开！"), chat(room));
        assertFalse(video(room).isPlaying());

        // A stream that ends while the room is live is opened again.
        stream(1, "ws", 1000);
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_play);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil("the stream", () -> video(room).isPlaying());
        idle(1100);
        waitUntil("the stream reopened", () -> video(room).isPlaying());
        assertFalse(chat(room).contains("直播流已结束！"));
    }
}
