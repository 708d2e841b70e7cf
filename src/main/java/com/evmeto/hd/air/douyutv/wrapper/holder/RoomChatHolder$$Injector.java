/*
 * Looks up the content and sender text views of a RoomChatHolder by resource name in the item
 * view's package and stores them in the holder's fields.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.IInject;

public class RoomChatHolder$$Injector<TARGET extends RoomChatHolder> implements IInject<TARGET> {
    @Override
    public void inject(TARGET target, View itemView) {
        Resources resources = itemView.getResources();
        String packageName = itemView.getContext().getPackageName();

        target.room_chat_content = (TextView) itemView.findViewById(resources.getIdentifier("room_chat_content", "id", packageName));
        target.room_chat_sender = (TextView) itemView.findViewById(resources.getIdentifier("room_chat_sender", "id", packageName));
    }
}
