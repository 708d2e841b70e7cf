/*
 * Hosts the app's five-tab main pager and the toolbar menu that opens search, scanner, history and
 * settings. On launch it requests permissions, attaches the pager, checks for an app update and
 * fetches the game center list; onRefresh fetches the list again. The fetched list is compared
 * with the ids stored in the local game_download table and with a saved date, and main_dot is
 * shown when unseen games appear. Selecting tab 4 hides the dot and records today's date.
 * Fragments ask for dialogs, a page jump, a refresh or an exit through onReceiveDataFromFragment.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.dialog.MissionDialog;
import com.evmeto.hd.air.douyutv.control.dialog.SettingDialog;
import com.evmeto.hd.air.douyutv.control.dialog.UserDialog;
import com.evmeto.hd.air.douyutv.control.fragment.GameCenterFragment;
import com.evmeto.hd.air.douyutv.control.fragment.GameFragment;
import com.evmeto.hd.air.douyutv.control.fragment.HomeFragment;
import com.evmeto.hd.air.douyutv.control.fragment.LiveFragment;
import com.evmeto.hd.air.douyutv.control.fragment.UserFragment;
import com.evmeto.hd.air.douyutv.wrapper.helper.TokenHelper;
import com.evmeto.hd.air.douyutv.wrapper.helper.UpdateHelper;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectMenu;
import com.quamedor.easyapp.injection.annotations.InjectStringArray;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.ExitHelper;
import com.quamedor.easyapp.misc.helpers.LoaderHelper;
import com.quamedor.easyapp.misc.helpers.PermissionHelper;
import com.quamedor.easyapp.misc.helpers.PreferenceHelper;
import com.quamedor.easyapp.misc.requests.IRequestCallback;
import com.quamedor.easyapp.misc.utils.DateUtil;
import com.quamedor.easyapp.misc.utils.ListUtil;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.pager.FragmentPagerFramework;
import com.quamedor.easyapp.pager.IFragmentParser;
import com.quamedor.easyapp.swipe.parsers.Parser;

import java.util.ArrayList;
import java.util.List;

import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.DatabaseHelper;
import tv.douyu.danmaku.ShareUtil;
import tv.douyu.model.bean.GameCenter;
import tv.douyu.model.enumeration.Definition;

@InjectLayout
@InjectMenu
@InjectToolbar
public class MainActivity extends ActivityFramework implements ViewPager.OnPageChangeListener, IFragmentParser {
    /**
     * Tab titles by pager position; the tab at position 0 is the narrow one (see
     * getFragmentWidthScale).
     */
    @InjectStringArray
    String[] mainPagerTitle;
    private FragmentPagerFramework mMainPager;
    private UpdateHelper mUpdateHelper;
    @InjectView
    ImageView main_dot;
    /**
     * Both dialogs are created on first request, then reused and registered with
     * registerDestroyable.
     */
    private UserDialog mUserDialog;
    private MissionDialog mMissionDialog;
    /**
     * Failures are ignored. On success the body is parsed as a GameCenter list under the data key
     * and, when non-empty, checked for new games; an empty body or list leaves the dot unchanged.
     */
    private IRequestCallback<String> mNewGameCallback=new IRequestCallback<String>() {
        @Override
        public void onFailure() {

        }

        @Override
        public void onSuccess(String data) {
            if (!StringUtil.isEmpty(data)){
                List<GameCenter> list= Parser.parseList(data, GameCenter.class,"data");
                if (!ListUtil.isEmpty(list))
                isNewGame(list);
            }

        }
    };

    public static Intent create(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);

        return intent;
    }

    @Override
    public void argument(Intent intent) {
        setRefreshTime(0);
    }

    @Override
    public void config() {
        // Both hooks are empty, so a failed check or an up-to-date app causes nothing here.
        mUpdateHelper = new UpdateHelper() {
            @Override
            protected void onFailureUpdate() {
            }

            @Override
            protected void onNonUpdate() {
            }
        };
        mMainPager = new FragmentPagerFramework(this);
        mMainPager.setFragmentParser(this);
        mMainPager.setTabTextColors(R.color.gray, R.color.orange_color);
        mMainPager.addOnPageChangeListener(this);
        setToolbarTitle("");
    }

    @Override
    public Fragment createFragment(int position) {
        FragmentFramework fragment = null;

        switch (position) {
            case 0:
                fragment = UserFragment.create();
                break;
            case 1:
                fragment = HomeFragment.create();
                break;
            case 2:
                fragment = GameFragment.create();
                break;
            case 3:
                fragment = LiveFragment.create();
                break;
            case 4:
                fragment = GameCenterFragment.create();
                break;

        }

        return fragment;
    }

    @Override
    public int getFragmentCount() {
        return 5;
    }

    @Override
    public String getFragmentTag(int position) {
        // Positions 0 to 3 get fixed tags, and position 4 keeps the empty default. Position 0's
        // tag is the one the dismiss action sends its refresh to.
        String tag = "";
        switch (position) {
            case 0:
                tag = "recommendFragment";
                break;
            case 1:
                tag = "gameFragment";
                break;
            case 2:
                tag = "liveFragment";
                break;
            case 3:
                tag = "moreFragment";
                break;
        }

        return tag;
    }

    @Override
    public String getFragmentTitle(int position) {
        return mainPagerTitle[position];
    }

    @Override
    public float getFragmentWidthScale(int position) {
        // Tab 0 is a fifth of a normal tab's width; every other tab is full width.
        return position == 0 ? 0.2f : 1f;
    }

    /**
     * Reads the gameId of each distinct row of game_download, highest gameId first. On any
     * exception the trace is printed and whatever was collected so far is returned. The finally
     * block closes the cursor and database on every path, including the early return for zero
     * rows.
     */
    private ArrayList<String> getOldGameIds() {
        SQLiteDatabase db = null;
        Cursor appcursor = null;
        DatabaseHelper dbHelper = new DatabaseHelper(getApplicationContext());
        ArrayList<String> applist = new ArrayList<>();
        try {
            db = dbHelper.getReadableDatabase();
            appcursor = db
                    .query(true, "game_download", null, null, null, null, null, "gameId desc", null);
            if (appcursor.getCount() == 0) {
                return applist;
            }
            while (appcursor.moveToNext()) {
                String gameId = appcursor.getString(appcursor.getColumnIndex("gameId"));
                applist.add(gameId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (appcursor != null)
                appcursor.close();
            if (db != null)
                db.close();
        }
        return applist;
    }

    /**
     * Runs only when the saved date is not today, so a dot cleared today stays hidden until the
     * date changes. A longer remote list shows the dot at once; otherwise the first remote id
     * missing locally shows it. Example: 6 remote games and 5 local ids shows it immediately, and
     * 5 remote games with one unstored id also shows it. This method never hides the dot.
     */
    private void isNewGame(List<GameCenter> mInfos) {
        List<String> gameIdList = getOldGameIds();
        // With no saved value the fixed past default never equals today, so the check proceeds on
        // first run.
        String date = PreferenceHelper.readString("newGameDate", "newGameDate", "2015-01-01");
        // This unbraced if governs the whole if/else below.
        if (!date.equals(DateUtil.getCurrentDate()))
            if (mInfos.size() > gameIdList.size()) {
                main_dot.setVisibility(View.VISIBLE);
            } else {
                for (int i = 0; i < mInfos.size(); i++) {
                    if (!gameIdList.contains(mInfos.get(i).getId())) {
                        main_dot.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }
    }

    @Override
    public void launch() {
        PermissionHelper.checkAndRequestPermission(this, 100);
        mMainPager.attachAdapter();
        mUpdateHelper.checkUpdate(this);
        // Same request and callback as onRefresh.
        LoaderHelper.makeStringExecutor().request(ApiRequests.getGameCenterList()).requestCallback(mNewGameCallback).execute(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareUtil.onActivityResult2(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // When shouldExit returns false, the press only shows a toast and the activity stays.
        if (ExitHelper.shouldExit()) {
            exit();
        } else {
            showToast(R.string.toast_exit);
        }
    }

    @Override
    protected void onDestroy() {
        // The cdn and definition preferences are reset to fixed values each time this activity is
        // destroyed.
        PreferenceHelper.writeString("cdn", "ws");
        PreferenceHelper.writeString("definition", Definition.Standard.name());
        TokenHelper.dismiss(this);
        super.onDestroy();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Known items open their screen or the settings dialog; false is returned for every item,
        // handled or not.
        switch (item.getItemId()) {
            case R.id.main_search:
                start(SearchActivity.create(this));
                break;
            case R.id.main_scan:
                start(ScannerActivity.create(this));
                break;
            case R.id.main_history:
                start(HistoryActivity.create(this));
                break;
            case R.id.main_setting:
                SettingDialog.create().show(getSupportFragmentManager(), "settingDialog");
                break;
        }

        return false;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Visiting tab 4, the game center tab, while the dot shows clears it and stores today's
        // date.
        if (position == 4 && main_dot.getVisibility() == View.VISIBLE) {
            removeRedDot();
        }
    }

    @Override
    public void onReceiveDataFromFragment(@NonNull String tag, @NonNull String action, @Nullable Object data) {
        switch (action) {
            case "dismiss":
                // Forwards a refresh to whichever fragment carries position 0's tag.
                sendDataToFragment(getFragmentTag(0), "refresh", null);

                break;

            case "jumpToAdvertise":
                // Jumps to the game center tab (position 4) with animation.
                mMainPager.setCurrentPage(4, true);
                break;

            case "showUserDialog":
                if (mUserDialog == null) {
                    mUserDialog = new UserDialog();
                    registerDestroyable(mUserDialog);
                }
                mUserDialog.show(getSupportFragmentManager(), "userDialog");
                break;
            case "showMissionDialog":
                if (mMissionDialog == null) {
                    mMissionDialog = new MissionDialog();
                    registerDestroyable(mMissionDialog);
                }
                mMissionDialog.show(getSupportFragmentManager(), "userDialog");
                break;
            case "update_dismiss":
                // data must be a non-null Boolean here, because the cast and unboxing throw
                // otherwise; true exits the app.
                boolean istrue = ((Boolean) data).booleanValue();
                if (istrue) {
                    exit();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Repeats the launch-time request, so a refresh can turn the dot on but never off.
        LoaderHelper.makeStringExecutor().request(ApiRequests.getGameCenterList()).requestCallback(mNewGameCallback).execute(this);
    }

    private void removeRedDot() {
        // Storing today's date makes isNewGame skip every check until the date changes.
        PreferenceHelper.writeString("newGameDate", "newGameDate", DateUtil.getCurrentDate());
        main_dot.setVisibility(View.GONE);
    }
}
