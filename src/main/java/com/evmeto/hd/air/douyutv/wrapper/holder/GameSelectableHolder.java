/*
 * Shows a game with its name and image, plus a marker view. The marker's visibility mirrors a
 * selection flag kept in the holder.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.Game;

public class GameSelectableHolder extends RecyclerHolder<Game> {
    @InjectView
    TextView game_name;
    @InjectView
    View game_selectable;
    @InjectView
    SimpleDraweeView game_src;
    /**
     * The flag starts false, but the marker's visibility comes from the layout until setSelected
     * is first called.
     */
    private boolean mSelected = false;

    public GameSelectableHolder(View itemView) {
        super(itemView);
    }

    public boolean isSelected() {
        return mSelected;
    }

    @Override
    public void setItem(Game game) {
        itemView.setTag(game.hashCode());
        game_name.setText(StringUtil.escape(game.getGame_name()));
        game_src.setImageURI(Uri.parse(game.getGame_src()));
    }

    /**
     * setItem leaves the flag alone, so a reused holder keeps the previous item's selection until
     * this method is called again. This method updates both the flag and the marker.
     */
    public void setSelected(boolean selected) {
        mSelected = selected;
        game_selectable.setVisibility(mSelected ? View.VISIBLE : View.GONE);
    }
}
