/*
 * View holder for one Recommend group: a title, an expand control and up to three room slots. The
 * slots are RoomHolders built once in the constructor from fixed layout ids. Each setItem call
 * rebinds as many slots as the room list fills and hides the rest. The click setters attach
 * listeners to these views, and the listeners read the tags that setItem writes to learn which
 * group or room was tapped.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import java.util.List;

import tv.douyu.model.bean.Recommend;
import tv.douyu.model.bean.Room;

public class RecommendHolder extends RecyclerHolder<Recommend> {
    private RoomHolder[] mRoomHolders = new RoomHolder[3];

    @InjectView
    View home_channel_expand;
    @InjectView
    TextView home_channel_title;

    public RecommendHolder(View itemView) {
        super(itemView);

        mRoomHolders[0] = new RoomHolder(itemView.findViewById(R.id.home_channel_1));
        mRoomHolders[1] = new RoomHolder(itemView.findViewById(R.id.home_channel_2));
        mRoomHolders[2] = new RoomHolder(itemView.findViewById(R.id.home_channel_3));
    }

    @Override
    public void setItem(Recommend item) {
        List<Room> rooms = item.getRoomlist();
        int size;

        home_channel_title.setText(StringUtil.escape(item.getTitle()));
        // The category id and the title are stored as tags under the key and value ids, so a title
        // click listener can read them from the clicked view.
        home_channel_expand.setTag(R.id.key, item.getCate_id());
        home_channel_expand.setTag(R.id.value, item.getTitle());
        if (rooms != null) {
            // Caps the count at the three slots: five rooms bind the first three slots, and two
            // rooms bind slots 0 and 1.
            if (rooms.size() >= 3) {
                size = 3;
            } else {
                size = rooms.size();
            }
            for (int i = 0; i < size; i++) {
                RoomHolder roomHolder = mRoomHolders[i];

                // Made visible again on purpose, because an earlier setItem call on this holder
                // may have hidden the slot.
                roomHolder.itemView.setVisibility(View.VISIBLE);
                roomHolder.itemView.setTag(R.id.hashCode, rooms.get(i).hashCode());
                roomHolder.setItem(rooms.get(i));
            }
            for (int i = size; i < 3; i++) {
                // INVISIBLE rather than GONE keeps the space of the empty slots in the layout.
                mRoomHolders[i].itemView.setVisibility(View.INVISIBLE);
            }
        } else {
            for (RoomHolder roomHolder : mRoomHolders) {
                roomHolder.itemView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * One listener serves all three slots and can tell the rooms apart by the hash code tag that
     * setItem sets.
     */
    public void setOnRoomClickListener(View.OnClickListener listener) {
        for (RoomHolder roomHolder : mRoomHolders) {
            roomHolder.itemView.setOnClickListener(listener);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        home_channel_expand.setOnClickListener(listener);
    }
}
