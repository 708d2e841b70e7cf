/*
 * View holder for one Room that shows the room's escaped name and loads its image into a drawee
 * view from the room's source URL.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.Room;

public class LiveHolder extends RecyclerHolder<Room> {
    @InjectView
    TextView live_name;
    @InjectView
    SimpleDraweeView live_src;

    public LiveHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(Room item) {
        // Tags the whole row with the room's hash code, set with no key, so code that holds only
        // the row view can tell which room it shows.
        itemView.setTag(item.hashCode());
        live_name.setText(StringUtil.escape(item.getRoom_name()));
        live_src.setImageURI(Uri.parse(item.getRoom_src()));
    }
}
