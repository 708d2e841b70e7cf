/*
 * Shows one room entry in a recycler row: the escaped room name as text and the room image loaded
 * from its URL. The room id and the image URL are also stored as keyed tags on the row view.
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

import tv.douyu.model.bean.AnchorLike;

public class AnchorLikeHolder extends RecyclerHolder<AnchorLike> {
    @InjectView
    TextView anchor_like_name;
    @InjectView
    SimpleDraweeView anchor_like_src;

    public AnchorLikeHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(AnchorLike anchorLike) {
        // Keyed tags let both values sit on the same view without overwriting each other or the
        // view's plain tag.
        itemView.setTag(R.id.hashCode, anchorLike.getRoom_id());
        itemView.setTag(R.id.imageUrl, anchorLike.getRoom_src());
        anchor_like_name.setText(StringUtil.escape(anchorLike.getRoom_name()));
        // Uri.parse throws on a null string, so every item must carry an image URL.
        anchor_like_src.setImageURI(Uri.parse(anchorLike.getRoom_src()));
    }
}
