/*
 * Shows a history entry the same way HistoryHolder does and adds a selection flag that drives the
 * visibility of a marker view. Binding and selection are separate: setItem fills the texts, tags
 * and image, while setSelected updates both the flag and the marker.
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

public class HistorySelectableHolder extends RecyclerHolder<History> {
    @InjectView
    TextView history_name;
    @InjectView
    TextView history_nickname;
    @InjectView
    View history_selectable;
    @InjectView
    SimpleDraweeView history_src;
    @InjectView
    TextView history_time;
    /**
     * The flag starts false; the marker keeps its layout visibility until setSelected runs.
     */
    private boolean mSelected = false;

    public HistorySelectableHolder(View itemView) {
        super(itemView);
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setItem(History history) {
        // Keyed tags store the item's hashCode and image URL side by side on the row view.
        itemView.setTag(R.id.hashCode, history.hashCode());
        itemView.setTag(R.id.imageUrl, history.getRoom_src());
        history_name.setText(StringUtil.escape(history.getRoom_name()));
        history_nickname.setText(StringUtil.escape(history.getNickname()));
        history_time.setText(DateUtil.recentTime(history.getLast_watch()));
        history_src.setImageURI(Uri.parse(history.getRoom_src()));
    }

    /**
     * setItem does not reset this state, so after the holder is reused the caller must call this
     * again, or the row shows the previous item's selection.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
        history_selectable.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}
