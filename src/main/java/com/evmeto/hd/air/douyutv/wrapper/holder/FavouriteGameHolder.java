/*
 * Shows a game name in a checkable text row. The checked state is set separately through
 * setChecked.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.CheckedTextView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.misc.utils.StringUtil;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.Game;

public class FavouriteGameHolder extends RecyclerHolder<Game> {
    @InjectView
    CheckedTextView home_favourite;

    public FavouriteGameHolder(View itemView) {
        super(itemView);
    }

    /**
     * setItem never touches the check mark, so a reused row keeps its old state until the caller
     * sets it again.
     */
    public void setChecked(boolean checked) {
        home_favourite.setChecked(checked);
    }

    @Override
    public void setItem(Game game) {
        home_favourite.setText(StringUtil.escape(game.getGame_name()));
    }
}
