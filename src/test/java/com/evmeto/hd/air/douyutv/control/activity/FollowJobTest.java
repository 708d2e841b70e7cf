package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Collections;

import tv.douyu.singleton.SessionManager;

/**
 * The followed rooms from the user tab: live and offline tabs, a room opened, several
 * rooms unfollowed at once.
 */
public class FollowJobTest extends MenuJobTestCase {
    /**
     * Sends a request straight to the stand-in web API, as another device of the same user would.
     */
    private static void callApi(String pathAndQuery) throws Exception {
        try (InputStream in = new URL(System.getProperty("douyutv.api.base") + pathAndQuery).openStream()) {
            in.readAllBytes();
        }
    }

    private static FollowActivity openFollow(MainActivity main) {
        main.findViewById(R.id.user_follow).performClick();
        FollowActivity follow = startedActivity(FollowActivity.class);
        idle(100);
        return follow;
    }

    private static RecyclerView list(FollowActivity follow, String tag) {
        return (RecyclerView) follow.getSupportFragmentManager().findFragmentByTag(tag).getView()
                .findViewById(R.id.recycler_view);
    }

    private static String tab(FollowActivity follow, int position) {
        return ((TextView) ((ViewGroup) follow.findViewById(R.id.pager_tabs)).getChildAt(position)).getText().toString();
    }

    @Test
    public void followedRoomsOpenAndUnfollowTogether() throws Exception {
        MainActivity main = mainActivity();
        logIn(main, "alice", "alice123");
        callApi("api/v1/follow/add/1004?token=" + PreferenceHelper.readString("token", null));
        FollowActivity follow = openFollow(main);
        RecyclerView live = list(follow, "onlineFollowFragment");
        RecyclerView offline = list(follow, "offlineFollowFragment");

        waitUntil("both tabs", () -> live.getAdapter().getItemCount() == 2 && offline.getAdapter().getItemCount() == 1);
        idle(100);
        assertEquals("正在直播（2）", tab(follow, 0));
        assertEquals("未开播（1）", tab(follow, 1));
        assertEquals(Arrays.asList("新手教学局", "晚间射击练习"), itemTexts(live, R.id.room_name));
        tapItem(live, 1);
        assertEquals("1001", startedActivity(RoomActivity.class).getIntent().getStringExtra("roomId"));

        follow.findViewById(R.id.follow_edit).performClick();
        assertEquals(View.VISIBLE, follow.findViewById(R.id.follow_edit_layout).getVisibility());
        tapItem(live, 0);
        tapItem(live, 1);
        assertEquals(View.VISIBLE, live.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.room_selectable).getVisibility());
        follow.findViewById(R.id.follow_edit_ok).performClick();
        waitUntil("the unfollow", () -> "操作成功！".equals(toast(follow)));
        waitUntil("the reload", () -> live.getAdapter().getItemCount() == 0);
        idle(100);
        assertEquals("正在直播（0）", tab(follow, 0));
        assertEquals(View.VISIBLE, follow.findViewById(R.id.follow_edit).getVisibility());
        assertEquals(View.GONE, follow.findViewById(R.id.follow_edit_layout).getVisibility());

        ((ViewGroup) follow.findViewById(R.id.pager_tabs)).getChildAt(1).performClick();
        idle(100);
        assertEquals(Collections.singletonList("周末卡牌杯"), itemTexts(offline, R.id.room_name));
        tapItem(offline, 0);
        assertEquals("1005", startedActivity(RoomActivity.class).getIntent().getStringExtra("roomId"));
    }

    @Test
    public void sessionEndedElsewhereAsksToLogInOnce() throws Exception {
        MainActivity main = mainActivity();
        logIn(main, "alice", "alice123");
        callApi("app/logout?long_token=" + PreferenceHelper.readString("longToken", null));
        FollowActivity follow = openFollow(main);

        waitUntil("the login dialog", () -> follow.getSupportFragmentManager().findFragmentByTag("loginDialog") != null);
        idle(500);
        assertTrue(((DialogFragment) follow.getSupportFragmentManager().findFragmentByTag("loginDialog")).getDialog().isShowing());
        assertTrue(!SessionManager.getInstance().isLoggedIn());
    }
}
