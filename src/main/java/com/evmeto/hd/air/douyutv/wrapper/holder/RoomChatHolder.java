/*
 * View holder for one chat message that renders its sender, time and content as HTML, with emoji
 * images from the image getter that EmojiHelper.getInstance() returns.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import tv.douyu.model.bean.RoomChat;
import tv.douyu.singleton.EmojiHelper;

public class RoomChatHolder extends RecyclerHolder<RoomChat> {
    @InjectView
    TextView room_chat_content;
    @InjectView
    TextView room_chat_sender;
    /**
     * SimpleDateFormat is not thread-safe, so each holder keeps its own instance, which formats in
     * the device's default time zone.
     */
    private DateFormat mDateFormat = new SimpleDateFormat("HH:mm:ss");

    public RoomChatHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(RoomChat item) {
        String sender = item.getSender();
        Html.ImageGetter imageGetter = EmojiHelper.getInstance().getImageGetter();

        // A null or empty sender hides the sender line with GONE. Otherwise getTime is read as
        // epoch milliseconds, which gives a line like sender：（14:05:09）.
        if (TextUtils.isEmpty(sender)) {
            room_chat_sender.setVisibility(View.GONE);
        } else {
            room_chat_sender.setVisibility(View.VISIBLE);
            room_chat_sender.setText(Html.fromHtml(sender + "：（" + mDateFormat.format(new Date(item.getTime())) + "）", imageGetter, null));
        }
        room_chat_content.setTextColor(item.getColor());
        room_chat_content.setText(Html.fromHtml(item.getContent(), imageGetter, null));
    }
}
