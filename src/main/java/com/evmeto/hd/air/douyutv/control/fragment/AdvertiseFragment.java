/*
 * Lists game-center entries from the game-center API in a two-column grid and lets the user open
 * or download each one. Taps reach the two listeners built in establishCallbacks, which map the
 * clicked view's int tag back to a GameCenter item. The item listener opens the details activity.
 * The download listener builds the final URL and calls downLoadApk, which records the game id in
 * the local game_download table and then queues a download with the shared download manager or
 * opens a browser. The manager's receiver is registered in onResume and unregistered in onPause,
 * so it listens only while the fragment is resumed.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.GameCenterDetailsActivity;
import com.evmeto.hd.air.douyutv.control.singleton.DouyuTvHD;
import com.evmeto.hd.air.douyutv.wrapper.holder.GameCenterHolder;
import com.quamedor.easyapp.frameworks.base.FragmentFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.frameworks.recyclerview.itemdecorations.GridItemDecoration;
import com.quamedor.easyapp.parsers.IHolderParser;
import com.quamedor.easyapp.utils.StringUtil;
import com.quamedor.easyapp.utils.ViewUtil;
import com.orhanobut.logger.Logger;

import tv.douyu.helper.SQLHelper;
import tv.douyu.misc.api.API;
import tv.douyu.model.bean.GameCenter;
import tv.douyu.model.parser.GameCenterListParser;
import tv.douyu.singleton.GameDownLoadManager;

public class AdvertiseFragment extends FragmentFramework {
    private View.OnClickListener mOnItemClickListener;
    private View.OnClickListener mOnDownloadClickListener;
    /**
     * Created in enquiryViews; the click listeners and startAction dereference it, so they rely on
     * enquiryViews having run first.
     */
    GameCenterRecyclerHelper mGameCenterRecyclerHelper = null;

    public static AdvertiseFragment create() {
        return new AdvertiseFragment();
    }

    @Override
    public void acquireArguments(Bundle arguments) {
    }

    @Override
    public void attachCallbacks() {
    }

    /**
     * Routes by download type: "1" queues the file with the download manager, "2" opens the URL in
     * a browser, and any other type shows nothing. An empty URL shows an error toast instead,
     * whatever the type.
     */
    public void downLoadApk(String game_id, String title, String url, String downLoadType) {
        // The id is saved before the URL is checked, so a game whose URL is empty still gets a row
        // in game_download.
        if (!StringUtil.isEmpty(game_id)) {
            saveGameIds(game_id);
        }
        if (StringUtil.isEmpty(url)) {
            showToast("下载地址错误");
        } else if(downLoadType.equals("1")) {
            long downLoadId = GameDownLoadManager.getInstance(DouyuTvHD.getInstance()).download(getContext(),url,title);
            // A result of -2 is handled as a download already in progress for this game; any other
            // result shows the started toast.
            if (downLoadId == -2){
                showToast("该游戏正在下载");
            } else {
                showToast("开始下载");
            }
        } else if (downLoadType.equals("2")) {
            //跳转到浏览器
            openBrowser(url);
        }
    }

    @Override
    public void enquiryViews() {

        // The layout manager, decoration and list parser are all set before attachAdapter, and the
        // decoration's column count matches the grid span of 2.
        mGameCenterRecyclerHelper = new GameCenterRecyclerHelper(this);
        mGameCenterRecyclerHelper.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGameCenterRecyclerHelper.setItemDecoration(new GridItemDecoration(2));
        mGameCenterRecyclerHelper.setListParser(new GameCenterListParser());
        mGameCenterRecyclerHelper.attachAdapter();
    }

    @Override
    public void establishCallbacks() {
        // createHolder reads both listener fields when it builds each holder, so they must be
        // assigned before the first holder is created.
        mOnItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view's int tag goes through findItem and then getItem; a null item means the
                // lookup found nothing, and the click is ignored.
                GameCenter gameCenterBean = mGameCenterRecyclerHelper.getItem(mGameCenterRecyclerHelper
                        .findItem(ViewUtil.getIntTag(view)));
                if (gameCenterBean != null) {
                    start(GameCenterDetailsActivity.create(getContext(), gameCenterBean));
                }
            }
        };
        mOnDownloadClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GameCenter gameCenterBean = mGameCenterRecyclerHelper.getItem(mGameCenterRecyclerHelper
                        .findItem(ViewUtil.getIntTag(view)));
                if (gameCenterBean != null) {
                    String url = gameCenterBean.getDownload_url();
                    String downLoadType = gameCenterBean.getDown_type();
                    Logger.i("downLoadType: " + downLoadType);
                    // Only type "1" URLs get the upload base prefixed, so "a.apk" becomes the base
                    // followed by "a.apk". Type "2" URLs reach the browser unchanged, and an empty
                    // URL stays empty so downLoadApk can reject it.
                    if (!StringUtil.isEmpty(url) && downLoadType.equals("1")) {
                        url = "http://api.example/upload/" + url;
                    }
                    Logger.i("url: " + url);
                    downLoadApk(gameCenterBean.getId(), gameCenterBean.getTitle(), url, downLoadType);
                }
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_follow;
    }


    @Override
    public void startAction() {
        // onRequestAction also calls this, so every reload the framework triggers sends the same
        // game-center request.
        mGameCenterRecyclerHelper.from(API.getGameCenterList());
    }

    class GameCenterRecyclerHelper extends RecyclerFramework<GameCenter> implements IHolderParser<GameCenter> {
        public GameCenterRecyclerHelper(Fragment fragment) {
            super(fragment);
            setHolderParser(this);
        }

        @Override
        public RecyclerHolder<GameCenter> createHolder(View itemView, int viewType) {
            GameCenterHolder mGameCenterHolder = new GameCenterHolder(itemView);
            mGameCenterHolder.setOnItemClickListener(mOnItemClickListener);
            mGameCenterHolder.setOnDownloadClickListener(mOnDownloadClickListener);
            return mGameCenterHolder;
        }

        @Override
        public View createView(LayoutInflater layoutInflater, ViewGroup viewGroup, int viewType) {
            return layoutInflater.inflate(R.layout.item_game_center, viewGroup, false);
        }

        @Override
        public int getViewType(int index, GameCenter gameCenterBean) {
            return 0;
        }

        @Override
        public void onItemClick(int position, GameCenter item) {

        }

        @Override
        public void onRequestAction() {
            AdvertiseFragment.this.startAction();
        }

        @Override
        protected void onPostAction(String action, boolean successful) {
            super.onPostAction(action, successful);

        }
    }

    @Override
    public void onPause() {

        GameDownLoadManager.getInstance(DouyuTvHD.getInstance()).unregisterReceiver(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {

        GameDownLoadManager.getInstance(DouyuTvHD.getInstance()).registerReceiver(getContext());
        super.onResume();
    }

    private void openBrowser(String url) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Stores a game id in game_download at most once: it queries for rows with that gameId and
     * inserts only when none exist. Any exception is printed and swallowed, and the finally block
     * closes the cursor and the database even when the query fails.
     */
    private void saveGameIds(String downLoadIds){
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            SQLHelper helper = new SQLHelper(getApplicationFramework());
            db = helper.getWritableDatabase();
            // Distinct query over all columns with the id bound as a selection argument; only the
            // row count is used.
            cursor = db.query(true, "game_download", null, "gameId = ?",
                    new String[] { downLoadIds }, null, null, null, null);
            ContentValues values = new ContentValues();
            values.put("gameId", downLoadIds);
            if (cursor.getCount() == 0) {
                db.insert("game_download", null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
    }
}
