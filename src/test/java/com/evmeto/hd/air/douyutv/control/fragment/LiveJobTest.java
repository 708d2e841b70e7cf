package com.evmeto.hd.air.douyutv.control.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.MainTestCase;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;

import org.junit.Test;

import java.lang.reflect.Method;
import java.net.ServerSocket;

/**
 * The live tab lists all live rooms, loads the next page at the end of the list, reloads
 * on a pull and opens a tapped room.
 */
public class LiveJobTest extends MainTestCase {
    @Test
    public void pagesRefreshAndOpen() throws Exception {
        MainActivity main = launchMain();
        LiveFragment live = showTab(main, 3);
        RecyclerView rooms = list(live.getView(), 20);
        assertEquals("新手教学局", text(rooms, 0, R.id.room_name));
        rooms.smoothScrollToPosition(19);
        list(live.getView(), 22);

        SwipeRefreshLayout swipe = live.getView().findViewById(R.id.swipe_refresh_layout);
        rooms.scrollToPosition(0);
        idle(100);
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 120; y <= 500; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 300, 500, 0));
        assertTrue(swipe.isRefreshing());
        idle(1000);
        // No frames are drawn here, so the end of the spinner's animation, which starts the
        // reload, is delivered by hand.
        Method animationEnd = View.class.getDeclaredMethod("onAnimationEnd");
        animationEnd.setAccessible(true);
        animationEnd.invoke(swipe.getChildAt(swipe.getChildAt(0) instanceof RecyclerView ? 1 : 0));
        waitUntil("the reload", () -> !swipe.isRefreshing());
        rooms = list(live.getView(), 20);

        tapItem(rooms, 1);
        assertEquals("1001", started(RoomActivity.class).getStringExtra("roomId"));
    }

    /**
     * A failed first load offers a retry on the empty view; a failed next page is asked for
     * again rather than skipped.
     */
    @Test
    public void failedLoadsAreRetried() throws Exception {
        String base = System.getProperty("douyutv.api.base");
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("douyutv.api.base", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        MainActivity main = launchMain();
        LiveFragment live = showTab(main, 3);
        TextView empty = live.getView().findViewById(R.id.empty);
        waitUntil("the failure", () -> empty.getText().toString().equals("加载失败，点击重试"));
        System.setProperty("douyutv.api.base", base);
        empty.performClick();
        RecyclerView rooms = list(live.getView(), 20);

        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("douyutv.api.base", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
        rooms.smoothScrollToPosition(19);
        idle(1000);
        settle();
        System.setProperty("douyutv.api.base", base);
        rooms.smoothScrollToPosition(0);
        idle(1000);
        rooms.smoothScrollToPosition(19);
        list(live.getView(), 22);
    }
}
