/*
 * Shows one game in a recycler row with its escaped name and its image loaded from the game's
 * source URL.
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

public class GameHolder extends RecyclerHolder<Game> {
    @InjectView
    TextView game_name;
    @InjectView
    SimpleDraweeView game_src;

    public GameHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(Game game) {
        // The game's hashCode is stored as the row's plain tag, replacing any tag the view held
        // before.
        itemView.setTag(game.hashCode());
        game_name.setText(StringUtil.escape(game.getGame_name()));
        // Uri.parse throws on a null string, so every game needs an image URL.
        game_src.setImageURI(Uri.parse(game.getGame_src()));
    }
}
