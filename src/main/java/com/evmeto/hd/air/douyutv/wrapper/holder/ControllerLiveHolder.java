/*
 * Renders one room in a recycler row as three texts: the escaped room name, the escaped nickname
 * and the online count formatted by StringUtil.indentNumber.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.Room;

public class ControllerLiveHolder extends RecyclerHolder<Room> {
    @InjectView
    TextView room_controller_live_name;
    @InjectView
    TextView room_controller_live_nickname;
    @InjectView
    TextView room_controller_live_online;

    public ControllerLiveHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(Room room) {
        room_controller_live_nickname.setText(StringUtil.escape(room.getNickname()));
        // The online value goes through indentNumber instead of being shown raw. The three setText
        // calls are independent, so their order does not matter.
        room_controller_live_online.setText(StringUtil.indentNumber(room.getOnline()));
        room_controller_live_name.setText(StringUtil.escape(room.getRoom_name()));
    }
}
