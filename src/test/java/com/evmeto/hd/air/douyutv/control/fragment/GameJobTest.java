package com.evmeto.hd.air.douyutv.control.fragment;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.MainTestCase;
import com.evmeto.hd.air.douyutv.control.activity.LiveActivity;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The games tab lists the categories; a category opens its live rooms.
 */
public class GameJobTest extends MainTestCase {
    @Test
    public void categoryOpensItsLiveRooms() {
        MainActivity main = launchMain();
        GameFragment games = showTab(main, 2);
        RecyclerView list = list(games.getView(), 3);
        assertEquals("卡牌游戏", text(list, 1, R.id.game_name));
        tapItem(list, 1);

        LiveActivity live = Robolectric.buildActivity(LiveActivity.class, started(LiveActivity.class)).setup().get();
        assertEquals("卡牌游戏", live.getSupportActionBar().getTitle().toString());
        RecyclerView rooms = list(live.findViewById(R.id.recycler_view_root), 2);
        assertEquals("卡牌天梯冲分", text(rooms, 0, R.id.room_name));
        assertEquals("桌游夜", text(rooms, 1, R.id.room_name));
    }
}
