package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.Room;

/**
 * Room cell: cover, online count, room name and nickname. The R.id.hashCode tag holds the room id.
 */
public class RoomHolder extends RecyclerHolder<Room> {
    @InjectView
    TextView room_name;
    @InjectView
    TextView room_nickname;
    @InjectView
    TextView room_online;
    @InjectView
    SimpleDraweeView room_src;

    public RoomHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(Room item) {
        itemView.setTag(R.id.hashCode, item.getRoom_id());
        itemView.setTag(R.id.imageUrl, item.getRoom_src());
        room_name.setText(item.getRoom_name());
        room_nickname.setText(item.getNickname());
        room_online.setText(StringUtil.indentNumber(item.getOnline()));
        room_src.setImageURI(Uri.parse(item.getRoom_src()));
    }
}
