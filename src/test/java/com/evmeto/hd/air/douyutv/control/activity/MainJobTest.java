package com.evmeto.hd.air.douyutv.control.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.MainTestCase;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.utils.DateUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.DatabaseHelper;

/**
 * The main screen with its five tabs, its toolbar menu, the new-games dot, the update
 * check and the permission request at launch, and the double back to exit.
 */
public class MainJobTest extends MainTestCase {
    @Test
    public void tabsMenuAndDoubleBack() {
        MainActivity main = launchMain();
        ViewGroup tabs = main.findViewById(R.id.pager_tabs);
        String[] titles = main.getResources().getStringArray(R.array.mainPagerTitle);
        assertEquals(5, tabs.getChildCount());
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tabs.getChildAt(i)).getText().toString());
        }
        assertNotNull(shadowOf(main).getLastRequestedPermission());

        shadowOf(main).clickMenuItem(R.id.main_search);
        startedActivity(SearchActivity.class);
        shadowOf(main).clickMenuItem(R.id.main_scan);
        startedActivity(ScannerActivity.class);
        shadowOf(main).clickMenuItem(R.id.main_history);
        startedActivity(HistoryActivity.class);
        shadowOf(main).clickMenuItem(R.id.main_setting);
        idle(100);
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("settingDialog"));

        main.onBackPressed();
        assertEquals(main.getString(R.string.toast_exit), toast(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateRecordOfAnotherVersionShowsTheUpdateDialog() {
        ApiRequests.version = "0.9";
        MainActivity main = launchMain();
        waitUntil("the update dialog", () -> main.getSupportFragmentManager().findFragmentByTag("updateDialog") != null);
        DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("updateDialog");
        assertEquals("1.0", ((TextView) dialog.getDialog().findViewById(R.id.update_version)).getText().toString());
    }

    /**
     * The dot shows when the game center lists more games than were downloaded or one not
     * downloaded, unless it was dismissed today by opening the game center tab.
     */
    @Test
    public void newGamesDot() {
        MainActivity main = launchMain();
        View dot = main.findViewById(R.id.main_dot);
        waitUntil("the dot", () -> dot.getVisibility() == View.VISIBLE);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("updateDialog"));
        showTab(main, 4);
        assertEquals(View.GONE, dot.getVisibility());
        assertEquals(DateUtil.getCurrentDate(), PreferenceHelper.readString("newGameDate", "newGameDate", null));
        assertEquals(View.GONE, dotAfterLaunch());

        PreferenceHelper.writeString("newGameDate", "newGameDate", "2015-01-01");
        storeGameIds("1", "2");
        assertEquals(View.GONE, dotAfterLaunch());
        database().delete("game_download", "gameId = ?", new String[]{"2"});
        storeGameIds("9");
        assertEquals(View.VISIBLE, dotAfterLaunch());
    }

    private int dotAfterLaunch() {
        MainActivity main = launchMain();
        settle();
        return main.findViewById(R.id.main_dot).getVisibility();
    }

    private static SQLiteDatabase database() {
        return new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase();
    }

    private static void storeGameIds(String... ids) {
        for (String id : ids) {
            ContentValues values = new ContentValues();
            values.put("gameId", id);
            database().insert("game_download", null, values);
        }
    }
}
