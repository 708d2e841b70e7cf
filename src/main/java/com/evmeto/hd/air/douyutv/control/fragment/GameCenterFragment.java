/*
 * Shows the game catalogue as a two-column grid filled by a single request, with automatic loading
 * of further pages turned off. Each holder gets two click listeners: one opens the game's details
 * screen and the other starts a download. A download first records the game id in a local table.
 * It then hands the URL to GameDownloader for type "1" or opens it in a browser for type "2". The
 * downloader's receivers are registered in onResume and unregistered in onPause, so they are
 * active only while the fragment is resumed.
 */
package com.evmeto.hd.air.douyutv.control.fragment;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.GameCenterDetailsActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.GameCenterHolder;
import com.quamedor.easyapp.base.fragment.FragmentFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.misc.utils.ViewUtil;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;
import com.orhanobut.logger.Logger;

import tv.douyu.api.ApiRequests;
import tv.douyu.danmaku.DatabaseHelper;
import tv.douyu.model.bean.GameCenter;
import tv.douyu.model.parser.GameCenterListParser;
import tv.douyu.singleton.GameDownloader;

@InjectLayout
public class GameCenterFragment extends FragmentFramework {

    private RecyclerFramework mGameCenterRecycler;

    private IRecyclerRequestor mGameCenterRequestor = new IRecyclerRequestor() {

        @Override
        public void onFinishRequest(int pageNo, int count) {

        }

        @Override
        public Object onRequestData(int pageNo) {

            // Ignores pageNo and always returns the same catalogue request.
            return ApiRequests.getGameCenterList();
        }
    };

    private View.OnClickListener mOnDownloadClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The clicked view's int tag is resolved to its item through findItem and getItem;
            // when no item is found, the click does nothing.
            GameCenter data = (GameCenter) mGameCenterRecycler.getItem(mGameCenterRecycler.findItem(ViewUtil
                    .getIntTag(v)));
            if (data != null) {
                //下载地址
                String url = data.getDownload_url();
                //downLoadType 下载类型 downtype 类型 1 直链下载  2 官网下载
                String downLoadType = data.getDown_type();
                Logger.d("downLoadType: " + downLoadType);
                if (!StringUtil.isEmpty(url)) {
                    // Type "1" URLs are relative, so the base address from a system property (or
                    // its default) plus "upload/" is put in front. An empty URL is left alone so
                    // that downLoadApk can report it.
                    if (downLoadType.equals("1")) {
                        url = System.getProperty("douyutv.api.base", "https://capi.example/") + "upload/" + url;
                    }
                }
                Logger.e("url: " + url);
                // The id, title and final URL are passed on even when the URL is empty.
                downLoadApk(data.getId(), data.getTitle(), url, downLoadType);
            }
        }
    };

    private View.OnClickListener mOnItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            GameCenter data = (GameCenter) mGameCenterRecycler.getItem(mGameCenterRecycler.findItem(ViewUtil
                    .getIntTag(v)));
            if (data != null) {
                // Opens the details screen for the game resolved from the clicked view's tag.
                start(GameCenterDetailsActivity.create(getContext(), data));
            }
        }
    };

    /**
     * Clicks are handled by the two listeners attached when each holder is created, which is why
     * onBindItem and onItemViewClick stay empty.
     */
    private IHolderParser<GameCenter, GameCenterHolder> mGameCenterHolderIHolderParser = new IHolderParser<GameCenter,
            GameCenterHolder>() {

        @Override
        @NonNull
        public GameCenterHolder createItemHolder(View view) {
            GameCenterHolder holder = new GameCenterHolder(view);
            holder.setOnItemClickListener(mOnItemClickListener);
            holder.setOnDownloadClickListener(mOnDownloadClickListener);
            return holder;
        }

        @Override
        public int getItemLayoutId() {
            return R.layout.item_game_center;
        }

        @Override
        public void onBindItem(GameCenterHolder holder, GameCenter gameCenter) {
        }

        @Override
        public void onItemViewClick(GameCenterHolder holder, GameCenter gameCenter) {

        }
    };

    public static GameCenterFragment create() {
        return new GameCenterFragment();
    }


    @Override
    public void argument(Bundle extras) {

    }

    @Override
    public void config() {
        mGameCenterRecycler = new RecyclerFramework(this);
        mGameCenterRecycler.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mGameCenterRecycler.setItemDecoration(new GridItemDecoration(2));
        mGameCenterRecycler.setListParser(new GameCenterListParser());
        mGameCenterRecycler.registerHolderParser(GameCenter.class, mGameCenterHolderIHolderParser);
        mGameCenterRecycler.setAutoLoadMore(false);
        mGameCenterRecycler.setUserHandlerItemViewClick(true);
        mGameCenterRecycler.setDataRequestor(mGameCenterRequestor);
        mGameCenterRecycler.attachAdapter();
    }

    @Override
    public void launch() {
        mGameCenterRecycler.onRefresh();
    }

    @Override
    public void onPause() {
        // Paired with onResume: each resume registers the receivers and each pause unregisters
        // them.
        GameDownloader.getInstance().unregisterReceivers(getContext());
        super.onPause();
    }

    @Override
    public void onResume() {
        GameDownloader.getInstance().registerReceivers(getContext());
        super.onResume();
    }


    private void openBrowser(String url) {
        // Hands the URL to any app that handles ACTION_VIEW; this is the path for type "2"
        // downloads.
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    //下载apk
    public void downLoadApk(String id, String title, String url, String downLoadType) {

        // The id is saved before the URL is checked, so a game with an empty URL is still
        // recorded.
        if (!StringUtil.isEmpty(id)) {
            saveGameIds(id);
        }
        if (StringUtil.isEmpty(url)) {
            showToast("下载地址错误");
        } else if (downLoadType.equals("1")) {
            // A result of -2 is shown as already downloading; any other value is shown as a
            // started download.
            long reference = GameDownloader.getInstance().download(getContext(), url, title);
            if (reference == -2) {
                showToast("该游戏正在下载");
            } else {
                showToast("开始下载");
            }
        } else if (downLoadType.equals("2")) {
            openBrowser(url);
        }
    }

    private void saveGameIds(String id) {

        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            // A new helper and a new database connection are opened on every call.
            database = new DatabaseHelper(getContext()).getWritableDatabase();
            // Looks up distinct rows for this gameId. The insert happens only when none exist, so
            // each id is stored at most once.
            cursor = database.query(true, "game_download", null, "gameId = ?", new String[]{id}, null, null, null, null);
            ContentValues contentValues = new ContentValues();
            contentValues.put("gameId", id);
            if (cursor.getCount() == 0) {
                database.insert("game_download", null, contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the cursor and database even when the query or insert throws. Errors are only printed.
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }

}
