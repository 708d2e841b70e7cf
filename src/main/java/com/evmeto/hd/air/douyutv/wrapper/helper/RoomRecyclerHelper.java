/*
 * Lists Room items in a four-column grid that loads more automatically, and opens a room when an
 * item is tapped. Both constructors, for an Activity or a Fragment host, end in the same init. It
 * sets the grid, spacing, paging, RoomListParser for incoming data and this class as holder
 * parser. Each cell inflates item_room into a RoomHolder.
 */
package com.evmeto.hd.air.douyutv.wrapper.helper;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.control.activity.RoomActivity;
import com.evmeto.hd.air.douyutv.wrapper.holder.RoomHolder;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerFramework;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.frameworks.recyclerview.itemdecorations.GridItemDecoration;
import com.quamedor.easyapp.parsers.IHolderParser;

import tv.douyu.model.bean.Room;
import tv.douyu.model.parser.RoomListParser;

public abstract class RoomRecyclerHelper extends RecyclerFramework<Room> implements IHolderParser<Room> {
    public RoomRecyclerHelper(Activity activity) {
        super(activity);
        init();
    }

    public RoomRecyclerHelper(Fragment fragment) {
        super(fragment);
        init();
    }

    @NonNull
    @Override
    public RecyclerHolder<Room> createHolder(View itemView, int viewType) {
        return new RoomHolder(itemView);
    }

    @NonNull
    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.item_room, parent, false);
    }

    /**
     * Every room uses the single view type 0.
     */
    @Override
    public int getViewType(int position, Room displayData) {
        return 0;
    }

    /**
     * Uses getContext() after super has run, so it serves both host types; attachAdapter comes
     * last, once every setting above is in place.
     */
    private void init() {
        setLayoutManager(new GridLayoutManager(getContext(), 4));
        setItemDecoration(new GridItemDecoration(4));
        setAutoLoadMore(true);
        setListParser(new RoomListParser());
        setHolderParser(this);
        attachAdapter();
    }

    @Override
    public void onItemClick(int position, Room displayData) {
        Context context;

        context = getContext();
        // Only the room id is handed to RoomActivity; no other field of the item is passed on.
        context.startActivity(RoomActivity.create(context, displayData.getRoom_id()));
    }
}
