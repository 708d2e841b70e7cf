/*
 * Renders one history entry. It shows the escaped room name and nickname, a relative time made
 * from the last-watch value by DateUtil.recentTime, and the room image.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evmeto.hd.air.douyutv.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.DateUtil;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.History;

public class HistoryHolder extends RecyclerHolder<History> {
    @InjectView
    TextView history_name;
    @InjectView
    TextView history_nickname;
    @InjectView
    SimpleDraweeView history_src;
    @InjectView
    TextView history_time;

    public HistoryHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(History history) {
        // Two keyed tags keep the item's hashCode and image URL on the row, so code that holds
        // only the view can recover both.
        itemView.setTag(R.id.hashCode, history.hashCode());
        itemView.setTag(R.id.imageUrl, history.getRoom_src());
        history_name.setText(StringUtil.escape(history.getRoom_name()));
        history_nickname.setText(StringUtil.escape(history.getNickname()));
        history_time.setText(DateUtil.recentTime(history.getLast_watch()));
        // Uri.parse throws on a null string, so the room image URL must be present.
        history_src.setImageURI(Uri.parse(history.getRoom_src()));
    }
}
