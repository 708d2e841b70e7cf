package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.IInject;

public class RoomHolder$$Injector<TARGET extends RoomHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View itemView) {
        Resources resources = itemView.getResources();
        String packageName = itemView.getContext().getPackageName();

        target.room_name = (TextView) itemView.findViewById(resources.getIdentifier("room_name", "id", packageName));
        target.room_nickname = (TextView) itemView.findViewById(resources.getIdentifier("room_nickname", "id", packageName));
        target.room_online = (TextView) itemView.findViewById(resources.getIdentifier("room_online", "id", packageName));
        target.room_src = (SimpleDraweeView) itemView.findViewById(resources.getIdentifier("room_src", "id", packageName));
    }
}
