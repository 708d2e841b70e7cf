package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;

import tv.douyu.model.bean.Setting;
import tv.douyu.singleton.SettingStore;
import tv.douyu.widget.media.VideoView;

/**
 * The player's controls: full screen, showing and hiding, the lock, the brightness and
 * volume gestures and the back key.
 */
public class RoomControlsJobTest extends RoomTestCase {
    private static boolean shown(RoomActivity room, int id) {
        return room.findViewById(id).isShown();
    }

    @Test
    public void fullScreenControlsLockAndBack() {
        RoomActivity room = openConnected("1001");
        waitUntil("the stream", () -> ((VideoView) room.findViewById(R.id.room_player_video)).isPlaying());
        tap(room);
        assertTrue(shown(room, R.id.room_controller_bottom_bar_simple_fullscreen));
        idle(6100);
        assertFalse(shown(room, R.id.room_controller_bottom_bar_simple_fullscreen));

        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_fullscreen);
        assertFalse(shown(room, R.id.room_chat));
        assertFalse(shown(room, R.id.room_operation));
        tap(room);
        assertEquals("晚间射击练习", text(room, R.id.room_controller_top_bar_title));
        click(room, R.id.room_controller_lock);
        assertFalse(shown(room, R.id.room_controller_top_bar_title));
        back(room);
        assertEquals("屏幕已锁定，请先解锁", toast(room));
        tap(room);
        assertFalse(shown(room, R.id.room_controller_top_bar_title));
        click(room, R.id.room_controller_unlock);
        assertTrue(shown(room, R.id.room_controller_top_bar_title));

        // Back: hides the controls, leaves full screen, then asks once more while playing.
        back(room);
        assertFalse(shown(room, R.id.room_controller_top_bar_title));
        back(room);
        assertTrue(shown(room, R.id.room_chat));
        back(room);
        assertEquals("再按一次退出直播间", toast(room));
        assertFalse(room.isFinishing());
        back(room);
        assertTrue(room.isFinishing());
    }

    @Test
    public void dragsSetBrightnessAndVolume() {
        RoomActivity room = openConnected("1001");
        View player = room.findViewById(R.id.room_player_controller);
        AudioManager audio = (AudioManager) room.getSystemService(Context.AUDIO_SERVICE);
        Setting setting = SettingStore.getInstance().getSetting();
        TextView ring = room.findViewById(R.id.room_controller_gesture_text);

        // The windowed player: an upward drag anywhere below the top quarter raises the volume
        // by a quarter step per move (15 steps in all).
        drag(room, 200, 600, -300);
        assertTrue(shown(room, R.id.room_controller_gesture_volume));
        assertEquals("16%", ring.getText().toString());
        touch(player, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(2, setting.getPlayerVolume());

        // Full screen: the left half is the brightness. The window has no level of its own yet,
        // so the first drag up starts from the system's (20%); lowering is floored at 5%.
        Settings.System.putInt(room.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        tap(room);
        click(room, R.id.room_controller_bottom_bar_simple_fullscreen);
        drag(room, 200, 600, -300);
        assertTrue(shown(room, R.id.room_controller_gesture_brightness));
        assertEquals("70%", ring.getText().toString());
        touch(player, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(0.7f, room.getWindow().getAttributes().screenBrightness, 0.001f);
        for (int i = 0; i < 3; i++) {
            drag(room, 200, 300, 300);
            touch(player, MotionEvent.ACTION_UP, 200, 600);
        }
        assertEquals("5%", ring.getText().toString());
        drag(room, 200, 600, -300);
        assertEquals("55%", ring.getText().toString());
        touch(player, MotionEvent.ACTION_UP, 200, 300);
        assertEquals(0.55f, room.getWindow().getAttributes().screenBrightness, 0.001f);
        assertEquals(0.55f, setting.getPlayerBrightness(), 0.001f);
        assertFalse(shown(room, R.id.room_controller_gesture_brightness));

        // The right half is the volume; a drag from the top quarter changes nothing.
        drag(room, 1000, 600, 300);
        touch(player, MotionEvent.ACTION_UP, 1000, 900);
        assertEquals(0, setting.getPlayerVolume());
        drag(room, 1000, 100, -90);
        touch(player, MotionEvent.ACTION_UP, 1000, 10);
        assertEquals(0, setting.getPlayerVolume());
    }
}
