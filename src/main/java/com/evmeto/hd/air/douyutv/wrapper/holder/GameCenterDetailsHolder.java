/*
 * Shows one detail image whose URL is a base address joined to the item's relative path.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.GameCenterDetails;

public class GameCenterDetailsHolder extends RecyclerHolder<GameCenterDetails> {
    @InjectView
    SimpleDraweeView gamecenterdetails_image;

    public GameCenterDetailsHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(GameCenterDetails gameCenterDetails) {
        // The base comes from the douyutv.api.base system property, or a fixed default if that is
        // unset, and is joined with no separator handling. For example, a base B ending in a slash
        // plus the path img/1.png yields B followed by img/1.png, while a leading slash on the
        // path would double the slash.
        gamecenterdetails_image.setImageURI(Uri.parse(System.getProperty("douyutv.api.base", "https://static.cdn.example/") + gameCenterDetails.getPath()));
    }
}
