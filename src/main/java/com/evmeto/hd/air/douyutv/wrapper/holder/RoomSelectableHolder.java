/*
 * View holder for one Room that can be marked as selected. setItem fills the name, the nickname,
 * the online count and the image. setSelected is called separately: it stores a flag and shows or
 * hides the selection marker, and isSelected returns that flag.
 */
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

public class RoomSelectableHolder extends RecyclerHolder<Room> {
    @InjectView
    TextView room_name;
    @InjectView
    TextView room_nickname;
    @InjectView
    TextView room_online;
    @InjectView
    View room_selectable;
    @InjectView
    SimpleDraweeView room_src;
    private boolean mSelected = false;

    public RoomSelectableHolder(View itemView) {
        super(itemView);
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setItem(Room item) {
        // The room id is tagged under the hashCode key and the image URL under imageUrl, so code
        // that holds only the row view can recover both.
        itemView.setTag(R.id.hashCode, item.getRoom_id());
        itemView.setTag(R.id.imageUrl, item.getRoom_src());
        room_name.setText(item.getRoom_name());
        room_nickname.setText(item.getNickname());
        room_online.setText(StringUtil.indentNumber(item.getOnline()));
        room_src.setImageURI(Uri.parse(item.getRoom_src()));
    }

    /**
     * setItem never resets the selection, so a holder bound to another room keeps its previous
     * state until this method is called.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
        room_selectable.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}
