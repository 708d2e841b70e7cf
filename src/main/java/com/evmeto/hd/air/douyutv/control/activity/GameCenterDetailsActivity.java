/*
 * Shows one game-center entry passed in through the Intent extra "gameCenter". argument() reads
 * that entry, config() fills the title, developer, size, text and icon views and builds a
 * horizontal list for the entry's images, and launch() feeds the image list in. The download
 * button reaches game_download(), which builds the URL and hands off to downLoadApk().
 * downLoadApk() records the game id in SQLite and then either starts GameDownloader or opens a
 * browser. config() and launch() dereference mGameCenter, so argument() must run before them;
 * GameDownloader's receivers are registered only between onResume and onPause.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.dialog.SettingDialog;
import com.evmeto.hd.air.douyutv.wrapper.holder.GameCenterDetailsHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectClick;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.helpers.MetricHelper;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.LinearItemDecoration;

import tv.douyu.danmaku.DatabaseHelper;
import tv.douyu.model.bean.GameCenter;
import tv.douyu.model.bean.GameCenterDetails;
import tv.douyu.singleton.GameDownloader;

@InjectLayout
@InjectToolbar
public class GameCenterDetailsActivity extends ActivityFramework implements IHolderParser<GameCenterDetails, GameCenterDetailsHolder> {
    /**
     * Each injected field's name is the id string the companion $$Injector looks up, so renaming a
     * field or its layout id requires the same change in the injector.
     */
    @InjectView
    ScrollView game_center_details_scroll;
    @InjectView
    TextView   game_content;
    @InjectView
    TextView   game_developer;
    @InjectView
    SimpleDraweeView game_img;
    @InjectView
    TextView   game_name;
    @InjectView
    TextView   game_size;
    /**
     * Set only by argument(); if the Intent lacks the "gameCenter" extra it stays null and
     * config() fails on its first use.
     */
    private GameCenter                mGameCenter;
    private RecyclerFramework         mGameCenterDetailsRecycler;

    /**
     * The extra key "gameCenter" must stay identical to the one read back in argument().
     */
    public static Intent create(Context context,GameCenter gameCenter) {
        Intent intent = new Intent(context, GameCenterDetailsActivity.class);
        intent.putExtra("gameCenter",gameCenter);
        return intent;
    }

    @Override
    public void argument(Intent intent) {
        mGameCenter = (GameCenter) intent.getSerializableExtra("gameCenter");
    }

    @Override
    public void config() {
        game_name.setText(mGameCenter.getTitle());
        game_developer.setText("开发："+mGameCenter.getPlatform());
        game_size.setText("大小："+mGameCenter.getSize());
        game_content.setText(mGameCenter.getContent());
        game_img.setImageURI(Uri.parse(mGameCenter.getIcon_small()));

        mGameCenterDetailsRecycler = new RecyclerFramework(this);
        mGameCenterDetailsRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // The third argument is 8 dp converted to pixels; for example, a density of 2.0 gives 16,
        // and the int cast truncates fractional results.
        mGameCenterDetailsRecycler.addItemDecoration(new LinearItemDecoration(0,0, (int) (8 * MetricHelper.Density)));
        mGameCenterDetailsRecycler.registerHolderParser(GameCenterDetails.class, this);
        mGameCenterDetailsRecycler.attachAdapter();

        // The image strip is hidden when the entry has no image list or an empty one; launch()
        // still passes that list to from().
        if (mGameCenter.getImg_list() != null && mGameCenter.getImg_list().size() > 0) {
            mGameCenterDetailsRecycler.show();
        } else {
            mGameCenterDetailsRecycler.hide();
        }

        setToolbarTitle("游戏中心");
        setToolbarNavigation(R.drawable.pad_fragment_back);

    }

    @NonNull
    @Override
    public GameCenterDetailsHolder createItemHolder(View itemView) {
        return new GameCenterDetailsHolder(itemView);
    }
    //下载游戏
    public void downLoadApk(String id,String title,String url,String type) {
        if (!StringUtil.isEmpty(id)) {
            this.saveGameIds(id);
        }

        if (StringUtil.isEmpty(url)) {
            showToast("下载地址错误");
        } else if (type.equals("1")) {
            if (GameDownloader.getInstance().download(this, url, title) == -2) {
                showToast("该游戏正在下载");
            } else {
                showToast("开始下载");
            }
        } else if (type.equals("2")) {
            openBrowser(url);
        }
    }
    /**
     * Hands the URL to whichever activity handles ACTION_VIEW for it, normally a browser.
     */
    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    @InjectClick
    void game_download(){
        if (mGameCenter != null){
            String url = mGameCenter.getDownload_url();
            String type = mGameCenter.getDown_type();
            if (!StringUtil.isEmpty(url) && type.equals("1")) {
                url = System.getProperty("douyutv.api.base", "https://api.example/") + "upload/" + url;
            }
            this.downLoadApk(mGameCenter.getId(),mGameCenter.getTitle(),url,type);
        }
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_game_center_details;
    }

    @Override
    public void launch() {
        mGameCenterDetailsRecycler.from(mGameCenter.getImg_list());
        game_center_details_scroll.scrollTo(0,0);
    }

    @Override
    public void onBindItem(GameCenterDetailsHolder holder, GameCenterDetails item) {

    }

    @Override
    public void onItemViewClick(GameCenterDetailsHolder holder, GameCenterDetails item) {

    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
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
    protected void onPause() {
        // Receivers are removed before super.onPause() and added after super.onResume(), so
        // GameDownloader only delivers to this activity while it is in the foreground.
        GameDownloader.getInstance().unregisterReceivers(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameDownloader.getInstance().registerReceivers(this);
    }


    /**
     * Keeps each game id at most once in the "game_download" table: a distinct query on gameId
     * comes first, and the insert runs only when it finds no rows. Exceptions are printed and
     * swallowed, and the database is closed in finally whether or not the query succeeded.
     */
    private void saveGameIds(String id) {
        SQLiteDatabase db = null;
        try {

            DatabaseHelper helper = new DatabaseHelper(this);
            db = helper.getWritableDatabase();
            Cursor cursor = db.query(true, "game_download", null, "gameId = ?", new String[]{id}, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("gameId", id);
            if (cursor.getCount() == 0) {
                db.insert("game_download", null, values);
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }

        }

    }
}
