/*
 * Panel listing a category's live rooms, fetched as page 1 with 20 rooms from the live list API
 * and parsed by RoomListParser. setCateId stores the category and starts the first load. The class
 * is also the recycler's data requestor, so later loads go through onRequestData, which builds the
 * same request from the stored category.
 */
package com.evmeto.hd.air.douyutv.wrapper.controller;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.wrapper.holder.ControllerLiveHolder;
import com.quamedor.easyapp.misc.widgets.controller.AutoResponse;
import com.quamedor.easyapp.misc.widgets.controller.ControllerLayout;
import com.quamedor.easyapp.misc.widgets.controller.ControllerWidget;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.LinearItemDecoration;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomListParser;

public abstract class LiveExpand extends ControllerWidget implements IHolderParser<Room,
        ControllerLiveHolder>, IRecyclerRequestor {
    /**
     * Shared by setCateId and onRequestData. Null or empty means no category, and then no request
     * is built.
     */
    private String mCateId;
    private RecyclerFramework mLiveRecycler;

    public LiveExpand(@NonNull ControllerLayout controllerLayout) {
        super(controllerLayout, R.layout.activity_room_controller_live_expand);
        setAutoResponse(AutoResponse.Hide);

        mLiveRecycler = new RecyclerFramework(getView(), R.id.room_controller_live_expand_recycler);
        mLiveRecycler.addItemDecoration(new LinearItemDecoration(1, -1, 1));
        mLiveRecycler.registerHolderParser(Room.class, this);
        mLiveRecycler.setAutoLoadMore(false);
        mLiveRecycler.setListParser(new RoomListParser());
        mLiveRecycler.setEmptyTextColor(0xffffffff);
        mLiveRecycler.setEmptyBackground(R.drawable.background_empty_light);
        mLiveRecycler.attachAdapter();
        mLiveRecycler.setDataRequestor(this);
    }

    @Override
    @NonNull
    public ControllerLiveHolder createItemHolder(View viewContainer) {
        return new ControllerLiveHolder(viewContainer);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_room_controller_live;
    }

    @Override
    public void onBindItem(ControllerLiveHolder itemHolder, Room room) {
    }

    @Override
    public void onFinishRequest(int page, int total) {

    }

    @Override
    public Object onRequestData(int page) {
        // The page argument is not used; the request is always page 1 with 20 rooms. It returns
        // null when no category is set.
        return !TextUtils.isEmpty(mCateId) ? ApiRequests.getLiveListByCate(mCateId, 20, 1) : null;
    }

    public void setCateId(String cate_id) {
        mCateId = cate_id;
        // Clears before loading, so rooms of the previous category disappear. With an empty id the
        // list stays empty and nothing is fetched.
        mLiveRecycler.clear();
        if (!TextUtils.isEmpty(mCateId)) {
            mLiveRecycler.from(ApiRequests.getLiveListByCate(mCateId, 20, 1));
        }
    }
}
