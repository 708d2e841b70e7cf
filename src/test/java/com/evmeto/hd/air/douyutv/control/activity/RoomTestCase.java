package com.evmeto.hd.air.douyutv.control.activity;

import android.app.Activity;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.AppTestCase;
import com.evmeto.hd.air.douyutv.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

/**
 * Host helpers of the room tests: the stand-in's streams registered with the shadowed MediaPlayer
 * (it plays only registered sources), the room opened as its callers open it, and what the user
 * sees of the chat and the player's touch surface.
 */
public abstract class RoomTestCase extends AppTestCase {
    /**
     * Every test starts with the stand-in's SD stream on the first line playable.
     */
    @Before
    public void registerStream() {
        stream(1, "ws", 600000);
    }

    /**
     * Registers the stand-in's stream (the same for every room) at the rate (1 SD, 2 HD, 0 ED)
     * and line, lasting the milliseconds given, and returns it for scheduling events.
     */
    protected static MediaInfo stream(int rate, String cdn, int duration) {
        MediaInfo info = new MediaInfo(duration, 100);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(System.getProperty("douyutv.api.base")
                + "static/live/sample.mp4?rate=" + rate + "&cdn=" + cdn), info);
        return info;
    }

    /**
     * Opens the room with RoomActivity.create's intent.
     */
    protected static RoomActivity open(String roomId) {
        return Robolectric.buildActivity(RoomActivity.class,
                RoomActivity.create(RuntimeEnvironment.getApplication(), roomId)).setup().get();
    }

    /**
     * Opens a live room and waits until its chat is connected.
     */
    protected static RoomActivity openConnected(String roomId) {
        RoomActivity room = open(roomId);
        waitChat(room, "弹幕服务器连接成功！");
        return room;
    }

    /**
     * Logs the seed user in first (what LoginDialog does), then opens the room connected.
     */
    protected static RoomActivity openAs(String name, String password, String roomId) {
        logIn(Robolectric.buildActivity(FragmentActivity.class).setup().get(), name, password);
        return openConnected(roomId);
    }

    /**
     * The chat lines as shown: "sender：（time）content" bound by the list's own holders, the time
     * cut out.
     */
    protected static List<String> chat(Activity room) {
        RecyclerView list = room.findViewById(R.id.room_chat_recycler);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            TextView sender = holder.itemView.findViewById(R.id.room_chat_sender);
            lines.add((sender.getVisibility() == View.VISIBLE ? sender.getText().toString()
                    .replaceAll("（..:..:..）", "") : "")
                    + ((TextView) holder.itemView.findViewById(R.id.room_chat_content)).getText());
        }
        return lines;
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void waitChat(Activity room, String line) {
        waitUntil("chat line " + line + " in " + chat(room), () -> chat(room).contains(line));
    }

    /**
     * One finger event on the view at x, y.
     */
    protected static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now - 100, now, action, x, y, 0));
    }

    /**
     * A tap on the player.
     */
    protected static void tap(Activity room) {
        View player = room.findViewById(R.id.room_player_controller);
        touch(player, MotionEvent.ACTION_DOWN, 300, 300);
        touch(player, MotionEvent.ACTION_UP, 300, 300);
        idle(500);
    }

    /**
     * A click on the view of the id, and the time its animations take.
     */
    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle(500);
    }

    /**
     * A finger put on the player at x, y and moved by dy in ten steps, not lifted.
     */
    protected static void drag(Activity room, float x, float y, float dy) {
        View player = room.findViewById(R.id.room_player_controller);
        touch(player, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) {
            touch(player, MotionEvent.ACTION_MOVE, x, y + dy * i / 10);
        }
    }

    protected static void back(Activity activity) {
        activity.onBackPressed();
        idle(500);
    }
}
