/*
 * Renders one room chat message as a colored line of HTML text whose images come from
 * EmojiManager's image getter; loadImage does nothing.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.RoomChat;
import tv.douyu.singleton.EmojiManager;

public class RoomDanmakuHolder extends RecyclerHolder<RoomChat> {
    private TextView room_danmaku_text;

    public RoomDanmakuHolder(View itemView) {
        super(itemView);
        room_danmaku_text = (TextView) itemView.findViewById(R.id.room_danmaku_text);
    }

    public void loadImage(RoomChat displayData) {
    }

    @Override
    public void setItem(RoomChat displayData) {
        String text, sender;

        sender = displayData.getSender();
        // With sender "A" and content "hi" the text is "A：hi", using a full-width colon; a null or
        // empty sender leaves only the content.
        text = (TextUtils.isEmpty(sender) ? "" : sender + "：") + displayData.getContent();
        room_danmaku_text.setTextColor(displayData.getColor());
        room_danmaku_text.setText(Html.fromHtml(text, EmojiManager.getInstance().getImageGetter(), null));
    }
}
