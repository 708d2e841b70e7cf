/*
 * Lists live rooms for one category. create packs a display name and a category id into the
 * intent, and argument unpacks them into fields. config builds a paging room list whose page
 * requests ask for 20 rooms of that category, then titles the toolbar with the escaped name.
 * launch triggers the first load.
 */
package com.evmeto.hd.air.douyutv.control.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.MenuItem;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.helper.RoomRecycler;
import com.quamedor.easyapp.base.activity.ActivityFramework;
import com.quamedor.easyapp.injection.annotations.InjectLayout;
import com.quamedor.easyapp.injection.annotations.InjectToolbar;
import com.quamedor.easyapp.misc.utils.StringUtil;

import tv.douyu.api.ApiRequests;

@InjectLayout
@InjectToolbar
public class LiveActivity extends ActivityFramework {

    private RoomRecycler mRoomRecycler;
    private String mGameName;

    /**
     * tag_id is stored under gameName and used only as the toolbar title; cate_id is what the room
     * requests use.
     */
    public static Intent create(@NonNull Context context, String tag_id, String cate_id) {
        Intent intent = new Intent(context, LiveActivity.class);
        intent.putExtra("gameName", tag_id);
        intent.putExtra("cateId", cate_id);
        return intent;

    }

    private String mCateId;

    @Override
    public void argument(Intent intent) {
        mGameName = intent.getStringExtra("gameName");
        mCateId = intent.getStringExtra("cateId");
    }

    @Override
    public void config() {
        mRoomRecycler = new RoomRecycler(this) {
            @Override
            public Object onRequestData(int page) {
                return ApiRequests.getLiveListByCate(mCateId, 20, page);
            }
        };
        setToolbarTitle(StringUtil.escape(mGameName));
        setToolbarNavigation(R.drawable.pad_fragment_back);
    }

    @Override
    public void launch() {
        mRoomRecycler.onRefresh();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }
}
