/*
 * Shows live rooms as a 4-column grid that loads more pages as the user scrolls, built on
 * RecyclerFramework. initExtra sets the layout, decoration, auto-loading and list parser,
 * registers itself as the Room holder parser and data requestor, then attaches the adapter. Every
 * page request asks for 20 rooms, and tapping a room opens RoomActivity with its id. The activity
 * is held only weakly, so the recycler does not keep it alive.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomHolder;
import com.quamedor.easyapp.swipe.recyclerview.IHolderParser;
import com.quamedor.easyapp.swipe.recyclerview.IRecyclerRequestor;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.swipe.recyclerview.itemdecorations.GridItemDecoration;

import java.lang.ref.WeakReference;

import tv.douyu.api.ApiRequests;
import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomListParser;

public class RoomRecycler extends RecyclerFramework
        implements IHolderParser<Room, RoomHolder>, IRecyclerRequestor {
    private WeakReference<Activity> mActivityRef = null;

    public RoomRecycler(@NonNull Activity activity) {
        super(activity);
        mActivityRef = new WeakReference<>(activity);
    }

    public RoomRecycler(@NonNull Fragment fragment) {
        super(fragment);
        // If the fragment is not attached yet, getActivity() returns null and taps later do
        // nothing.
        mActivityRef = new WeakReference<>(fragment.getActivity());
    }

    @Override
    @NonNull
    public RoomHolder createItemHolder(View view) {
        return new RoomHolder(view);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_room;
    }

    @Override
    protected void initExtra() {
        super.initExtra();

        // The span count here and in GridItemDecoration are both 4 and must change together.
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        setItemDecoration(new GridItemDecoration(4));
        setAutoLoadMore(true);
        setListParser(new RoomListParser());
        registerHolderParser(Room.class, this);
        setDataRequestor(this);
        // The adapter is attached only after every setting above is in place.
        attachAdapter();
    }

    @Override
    public void onBindItem(RoomHolder holder, Room room) {

    }

    @Override
    public void onFinishRequest(int currentPage, int totalData) {

    }

    @Override
    public void onItemViewClick(RoomHolder holder, Room room) {
        Activity activity = null;

        // The activity may already have been collected; a tap then does nothing.
        if (mActivityRef != null) {
            activity = mActivityRef.get();
        }
        if (activity != null) {
            activity.startActivity(RoomActivity.create(activity, room.getRoom_id()));
        }
    }

    @Override
    public Object onRequestData(int page) {
        // Each page holds 20 rooms; the page number comes from the framework's paging.
        return ApiRequests.getLiveList(20, page);
    }
}
