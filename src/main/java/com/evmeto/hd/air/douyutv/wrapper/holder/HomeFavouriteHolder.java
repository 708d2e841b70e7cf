/*
 * Shows a Game as a checkable label: setItem sets the escaped game name, setChecked sets the check
 * mark from outside, and loadImage does nothing.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.CheckedTextView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.misc.utils.StringUtil;

import tv.douyu.model.bean.Game;

public class HomeFavouriteHolder extends RecyclerHolder<Game> {
    private CheckedTextView home_favourite;

    public HomeFavouriteHolder(View itemView) {
        super(itemView);
        home_favourite = (CheckedTextView) itemView.findViewById(R.id.home_favourite);
    }

    public void loadImage(Game displayData) {
    }

    /**
     * setItem never touches the checked state, so callers set it for each bound game.
     */
    public void setChecked(boolean checked) {
        home_favourite.setChecked(checked);
    }

    @Override
    public void setItem(Game displayData) {
        home_favourite.setText(StringUtil.escape(displayData.getGame_name()));
    }
}
