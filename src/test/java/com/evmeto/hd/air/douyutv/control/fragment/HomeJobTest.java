package com.evmeto.hd.air.douyutv.control.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.MainTestCase;
import com.evmeto.hd.air.douyutv.control.activity.GameSelectActivity;
import com.evmeto.hd.air.douyutv.control.activity.LiveActivity;
import com.evmeto.hd.air.douyutv.control.activity.MainActivity;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import tv.douyu.singleton.LocalDataStore;

/**
 * The home tab's feed of the advert and the recommended channels, opening a room or a
 * whole channel, the live rooms of a favourite category, and editing the favourites.
 */
public class HomeJobTest extends MainTestCase {
    @Test
    public void feedChannelsAndFavourites() {
        MainActivity main = launchMain();
        HomeFragment home = showTab(main, 1);
        View channels = home.getView().findViewById(R.id.home_channel_recycler);
        RecyclerView feed = list(channels, 4);
        View shooters = feed.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("射击游戏", text(feed, 1, R.id.home_channel_title));
        shooters.findViewById(R.id.home_channel_1).performClick();
        assertEquals("1004", started(RoomActivity.class).getStringExtra("roomId"));
        shooters.findViewById(R.id.home_channel_expand).performClick();
        assertEquals("射击游戏", started(LiveActivity.class).getStringExtra("gameName"));

        logIn(main, "alice", "alice123");
        tapItem(feed, 0);
        waitUntil("the game center tab", () -> ((ViewPager) main.findViewById(R.id.pager_view)).getCurrentItem() == 4);

        home = showTab(main, 1);
        channels = home.getView().findViewById(R.id.home_channel_recycler);
        RecyclerView favourites = list(home.getView().findViewById(R.id.home_favourite_recycler), 12);
        tapItem(favourites, 0);
        RecyclerView rooms = list(channels, 3);
        assertEquals("晚间射击练习", text(rooms, 1, R.id.room_name));
        tapItem(rooms, 1);
        assertEquals("1001", started(RoomActivity.class).getStringExtra("roomId"));

        home.getView().findViewById(R.id.home_favourite_add).performClick();
        GameSelectActivity select = Robolectric.buildActivity(GameSelectActivity.class, started(GameSelectActivity.class)).setup().get();
        RecyclerView games = list(select.findViewById(R.id.recycler_view_root), 3);
        View cards = games.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.VISIBLE, cards.findViewById(R.id.game_selectable).getVisibility());
        tapItem(games, 1);
        assertEquals(View.GONE, cards.findViewById(R.id.game_selectable).getVisibility());
        shadowOf(select).clickMenuItem(R.id.gameselect_save);
        select.finish();
        returnToMain();
        assertEquals(11, favourites.getAdapter().getItemCount());
    }

    /**
     * Clearing asks first; confirmed, it empties and stores the favourites at once, and the menu
     * then offers neither save nor clear.
     */
    @Test
    public void clearingTheFavourites() {
        GameSelectActivity select = Robolectric.buildActivity(GameSelectActivity.class, GameSelectActivity.create(RuntimeEnvironment.getApplication())).setup().get();
        RecyclerView games = list(select.findViewById(R.id.recycler_view_root), 3);
        shadowOf(select).clickMenuItem(R.id.gameselect_clear);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals(View.GONE, games.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.game_selectable).getVisibility());
        assertTrue(LocalDataStore.getInstance().getFavouriteGames().isEmpty());
        Menu menu = shadowOf(select).getOptionsMenu();
        assertFalse(menu.findItem(R.id.gameselect_clear).isVisible());
        assertFalse(menu.findItem(R.id.gameselect_save).isVisible());
    }
}
