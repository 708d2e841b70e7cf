package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import tv.douyu.model.bean.History;
import tv.douyu.model.bean.Room;
import tv.douyu.singleton.LocalDataStore;

/**
 * The watch history from the main menu: the local records (open, edit and delete, clear)
 * and, when logged in, the server's records.
 */
public class HistoryJobTest extends MenuJobTestCase {
    /**
     * Records the rooms as watched, one after the other, as the room screen does on loading.
     */
    private static void watch(String... ids) throws InterruptedException {
        for (String id : ids) {
            LocalDataStore.getInstance().addOfflineHistory(room(id));
            Thread.sleep(5);
        }
    }

    private static Room room(String id) {
        Room room = new Room();
        room.setRoom_id(id);
        room.setRoom_name("room " + id);
        room.setNickname("anchor " + id);
        room.setRoom_src("");
        return room;
    }

    private static HistoryActivity openHistory() {
        shadowOf(mainActivity()).clickMenuItem(R.id.main_history);
        HistoryActivity history = startedActivity(HistoryActivity.class);
        idle(200);
        return history;
    }

    private static String tab(HistoryActivity history, int position) {
        return ((TextView) ((ViewGroup) history.findViewById(R.id.pager_tabs)).getChildAt(position)).getText().toString();
    }

    @Test
    public void localHistoryOpensEditsAndClears() throws Exception {
        History monthAgo = History.from(room("1005"));
        monthAgo.setLast_watch(System.currentTimeMillis() - 30L * 24 * 3600 * 1000);
        LocalDataStore.getInstance().saveOfflineHistory(new ArrayList<>(Collections.singletonList(monthAgo)));
        watch("1001", "1002", "1003", "1001");
        HistoryActivity history = openHistory();
        RecyclerView list = history.findViewById(R.id.recycler_view);

        assertEquals(1, ((ViewGroup) history.findViewById(R.id.pager_tabs)).getChildCount());
        assertEquals("本地记录（4）", tab(history, 0));
        assertEquals(Arrays.asList("room 1001", "room 1003", "room 1002", "room 1005"), itemTexts(list, R.id.history_name));
        tapItem(list, 1);
        assertEquals("1003", startedActivity(RoomActivity.class).getIntent().getStringExtra("roomId"));

        history.findViewById(R.id.history_edit).performClick();
        idle(100);
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_edit_layout).getVisibility());
        tapItem(list, 0);
        tapItem(list, 2);
        tapItem(list, 2);
        tapItem(list, 1);
        history.findViewById(R.id.history_edit_ok).performClick();
        idle(100);
        assertEquals(Arrays.asList("room 1002", "room 1005"), itemTexts(list, R.id.history_name));
        assertEquals("本地记录（2）", tab(history, 0));
        assertEquals(2, LocalDataStore.getInstance().getOfflineHistory().size());
        assertEquals(View.VISIBLE, history.findViewById(R.id.history_edit).getVisibility());
        tapItem(list, 0);
        assertEquals("1002", startedActivity(RoomActivity.class).getIntent().getStringExtra("roomId"));

        history.findViewById(R.id.history_clear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认清空本地记录？", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(LocalDataStore.getInstance().getOfflineHistory().isEmpty());
        for (int id : new int[]{R.id.history_clear, R.id.history_edit, R.id.history_edit_layout}) {
            assertEquals(View.GONE, history.findViewById(id).getVisibility());
        }
    }

    @Test
    public void serverHistoryShowsWhenLoggedIn() throws Exception {
        watch("1004");
        logIn(mainActivity(), "alice", "alice123");
        HistoryActivity history = openHistory();

        assertEquals(View.VISIBLE, history.findViewById(R.id.history_edit).getVisibility());
        ((ViewGroup) history.findViewById(R.id.pager_tabs)).getChildAt(1).performClick();
        idle(100);
        RecyclerView list = (RecyclerView) history.getSupportFragmentManager()
                .findFragmentByTag("onlineHistoryFragment").getView().findViewById(R.id.recycler_view);
        waitUntil("the server history", () -> list.getAdapter().getItemCount() == 1);
        idle(100);
        assertEquals("云端记录（1）", tab(history, 1));
        assertEquals(Collections.singletonList("卡牌天梯冲分"), itemTexts(list, R.id.room_name));
        for (int id : new int[]{R.id.history_clear, R.id.history_edit, R.id.history_edit_layout}) {
            assertEquals(View.GONE, history.findViewById(id).getVisibility());
        }
        tapItem(list, 0);
        assertEquals("1002", startedActivity(RoomActivity.class).getIntent().getStringExtra("roomId"));
    }
}
