/*
 * Renders one recommended channel as a title row plus up to three room previews, each delegated to
 * its own RoomHolder. setItem fills the title, stores channel data on the expand view and binds
 * the rooms; loadImage loads images for the same rooms. Click listeners are set from outside, one
 * shared by all three room views.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.utils.StringUtil;

import java.util.List;

import tv.douyu.model.bean.Recommend;
import tv.douyu.model.bean.Room;

public class HomeChannelHolder extends RecyclerHolder<Recommend> {
    private View home_channel_expand;
    private TextView home_channel_title;
    /**
     * Three slots, matching home_channel_1 to home_channel_3; both binding methods cap their loops
     * at this size.
     */
    private RoomHolder[] mRoomHolders = new RoomHolder[3];

    public HomeChannelHolder(View itemView) {
        super(itemView);
        home_channel_expand = itemView.findViewById(R.id.home_channel_expand);
        home_channel_title = (TextView) itemView.findViewById(R.id.home_channel_title);
        mRoomHolders[0] = new RoomHolder(itemView.findViewById(R.id.home_channel_1));
        mRoomHolders[1] = new RoomHolder(itemView.findViewById(R.id.home_channel_2));
        mRoomHolders[2] = new RoomHolder(itemView.findViewById(R.id.home_channel_3));
    }

    @Override
    public void loadImage(Recommend displayData) {
        List<Room> roomList = displayData.getRoomlist();
        int size;

        if (roomList != null) {
            // Caps at three so mRoomHolders is never indexed past its end: five rooms load three,
            // two rooms load two.
            if (roomList.size() >= 3) {
                size = 3;
            } else {
                size = roomList.size();
            }
            for (int i = 0; i < size; i++) {
                mRoomHolders[i].loadImage(roomList.get(i));
            }
        }
    }

    @Override
    public void setItem(Recommend displayData) {
        List<Room> roomList = displayData.getRoomlist();
        int size;

        home_channel_title.setText(StringUtil.escape(displayData.getTitle()));
        // Keyed tags let a title click handler read both the cate_id and the title from the
        // clicked view.
        home_channel_expand.setTag(R.id.key, displayData.getCate_id());
        home_channel_expand.setTag(R.id.value, displayData.getTitle());
        if (roomList != null) {
            if (roomList.size() >= 3) {
                size = 3;
            } else {
                size = roomList.size();
            }
            for (int i = 0; i < size; i++) {
                mRoomHolders[i].itemView.setVisibility(View.VISIBLE);
                // Stores the room's hash code on its view under R.id.hashCode, since all three
                // views share one click listener.
                mRoomHolders[i].itemView.setTag(R.id.hashCode, roomList.get(i).hashCode());
                mRoomHolders[i].setItem(roomList.get(i));
            }
            // Unused slots become INVISIBLE, not GONE, so they keep their space; with two rooms
            // only slot 2 is hidden.
            for (int i = size; i < 3; i++) {
                mRoomHolders[i].itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setOnRoomClickListener(View.OnClickListener l) {
        for (int i = 0; i < 3; i++) {
            mRoomHolders[i].itemView.setOnClickListener(l);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener l) {
        home_channel_expand.setOnClickListener(l);
    }
}
