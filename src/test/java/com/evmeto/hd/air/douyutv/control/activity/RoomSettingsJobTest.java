package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.ScreenRatio;
import tv.douyu.singleton.SettingStore;
import tv.douyu.widget.media.VideoView;

/**
 * The full-screen top bar's panels (line and definition, player settings, live rooms of
 * the category) and the recommended anchors below the player.
 */
public class RoomSettingsJobTest extends RoomTestCase {
    private static RoomActivity fullScreen() {
        RoomActivity room = openConnected("1001");
        VideoView video = room.findViewById(R.id.room_player_video);
        waitUntil("the stream", video::isPlaying);
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_fullscreen);
        tap(room);
        return room;
    }

    /**
     * The text of the view of the id in the list's item at the position, or null while that item
     * is not laid out.
     */
    private static String itemText(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * A press of the arrow key on the focused bar, the way a user moves it.
     */
    private static void press(SeekBar bar, int keyCode) {
        bar.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void pickLineAndDefinition() {
        RoomActivity room = fullScreen();
        assertTrue(room.findViewById(R.id.room_controller_top_bar_definition_sd).isShown());
        click(room, R.id.room_controller_top_bar_definition_sd);
        ViewGroup lines = room.findViewById(R.id.room_controller_definition_expand_group);
        assertTrue(lines.isShown());
        assertEquals(2, lines.getChildCount());
        assertEquals("主线路", ((TextView) lines.getChildAt(0).findViewById(R.id.room_controller_definition_cdn)).getText().toString());
        assertTrue(((RadioButton) lines.getChildAt(0).findViewById(R.id.room_controller_definition_sd)).isChecked());
        assertEquals("备用线路", ((TextView) lines.getChildAt(1).findViewById(R.id.room_controller_definition_cdn)).getText().toString());

        // HD on the second line: the stream of that rate and line plays, the old one no more.
        ShadowMediaPlayer.addException(DataSource.toDataSource(System.getProperty("douyutv.api.base")
                + "static/live/sample.mp4?rate=1&cdn=ws"), new IOException("old stream"));
        stream(2, "lx", 600000);
        lines.getChildAt(1).findViewById(R.id.room_controller_definition_hd).performClick();
        idle(500);
        assertFalse(lines.isShown());
        VideoView video = room.findViewById(R.id.room_player_video);
        waitUntil("the HD stream", video::isPlaying);
        tap(room);
        assertTrue(room.findViewById(R.id.room_controller_top_bar_definition_hd).isShown());
        assertFalse(room.findViewById(R.id.room_controller_top_bar_definition_sd).isShown());
    }

    @Test
    public void playerSettingsApplyAndStay() {
        RoomActivity room = fullScreen();
        Setting setting = SettingStore.getInstance().getSetting();
        click(room, R.id.room_controller_top_bar_setting);
        SeekBar ratio = room.findViewById(R.id.room_controller_setting_expand_ratio);
        assertTrue(ratio.isShown());
        TextView ratioText = room.findViewById(R.id.room_controller_setting_expand_ratio_text);
        assertEquals("自动", ratioText.getText().toString());

        press(ratio, KeyEvent.KEYCODE_DPAD_LEFT);
        assertEquals("4:3", ratioText.getText().toString());
        assertEquals(ScreenRatio.Ratio_4_3, setting.getScreenRatio());
        VideoView video = room.findViewById(R.id.room_player_video);
        video.measure(MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(600, MeasureSpec.EXACTLY));
        assertEquals(800, video.getChildAt(0).getMeasuredWidth());

        SeekBar size = room.findViewById(R.id.room_controller_setting_expand_danmaku_size);
        int stored = setting.getDanmakuSize();
        press(size, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertEquals(stored + 1, setting.getDanmakuSize());
        assertEquals(size.getProgress() + 12, setting.getDanmakuSize());

        // The hardware decoder switch saves and reopens the stream.
        assertTrue(setting.isHWDecoder());
        click(room, R.id.room_controller_setting_expand_decoder);
        assertFalse(setting.isHWDecoder());
        assertFalse(ratio.isShown());
        waitUntil("the reopened stream", video::isPlaying);
    }

    @Test
    public void jumpToAnotherRoomFromAnchorsAndLiveList() {
        RoomActivity room = fullScreen();
        click(room, R.id.room_controller_top_bar_live);
        RecyclerView live = room.findViewById(R.id.room_controller_live_expand_recycler).findViewById(R.id.recycler_view);
        waitUntil("the live rooms", () -> live.getAdapter().getItemCount() == 3
                && itemText(live, 2, R.id.room_controller_live_name) != null && !live.isAnimating());
        assertEquals("新手教学局", itemText(live, 0, R.id.room_controller_live_name));
        tapItem(live, 2);
        TextView name = room.findViewById(R.id.room_name);
        waitUntil("room 1007", () -> name.getText().toString().equals("射击高手对决"));
        waitChat(room, "弹幕服务器连接成功！");

        // The recommended anchors of the new room, below the player: those of 1001 (1004 and
        // 1007, shown until the new stream plays) give way to 1004 and 1001.
        back(room);
        RecyclerView anchors = room.findViewById(R.id.room_anchor_like_recycler);
        waitUntil("the anchors of room 1007", () -> "晚间射击练习".equals(itemText(anchors, 1, R.id.anchor_like_name))
                && !anchors.isAnimating());
        assertEquals(2, anchors.getAdapter().getItemCount());
        assertEquals("新手教学局", itemText(anchors, 0, R.id.anchor_like_name));
        tapItem(anchors, 1);
        waitUntil("room 1001", () -> name.getText().toString().equals("晚间射击练习"));
    }
}
