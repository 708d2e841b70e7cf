/*
 * Shows one emoji in a recycler row by loading its drawable through the shared EmojiHelper
 * instance.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.ImageView;

import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.singleton.EmojiHelper;

public class EmojiHolder extends RecyclerHolder<String> {
    @InjectView
    ImageView emoji_image;

    public EmojiHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(String emoji) {
        // The name is wrapped into a path: smile gives emoji/smile.png, and a null name gives
        // emoji/null.png.
        emoji_image.setImageDrawable(EmojiHelper.getInstance().loadDrawable("emoji/" + emoji + ".png"));
    }
}
