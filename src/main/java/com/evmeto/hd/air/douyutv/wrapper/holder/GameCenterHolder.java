/*
 * Renders one game entry with its title, platform and icon. It shows either a download button or a
 * downloaded marker, chosen by the item's downloaded flag. The caller attaches click listeners for
 * the row and for the download button separately, through the two setter methods.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.GameCenter;

public class GameCenterHolder extends RecyclerHolder<GameCenter> {
    @InjectView
    TextView game_developer;
    @InjectView
    View game_download;
    @InjectView
    View game_downloaded;
    @InjectView
    SimpleDraweeView game_img;
    @InjectView
    TextView game_name;

    public GameCenterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(GameCenter gameCenter) {
        // The row and the download button both get the item's hashCode as their plain tag, so code
        // reading the tag from either view gets the same value.
        itemView.setTag(gameCenter.hashCode());
        game_download.setTag(gameCenter.hashCode());
        game_name.setText(gameCenter.getTitle());
        game_developer.setText(gameCenter.getPlatform());
        // Exactly one of the two views is visible after each bind, so a recycled row never shows
        // both or neither.
        if (gameCenter.isDownloaded()) {
            game_download.setVisibility(View.GONE);
            game_downloaded.setVisibility(View.VISIBLE);
        } else {
            game_download.setVisibility(View.VISIBLE);
            game_downloaded.setVisibility(View.GONE);
        }
        game_img.setImageURI(Uri.parse(gameCenter.getIcon()));
    }

    /**
     * Only the download button receives this listener; the downloaded marker gets none.
     */
    public void setOnDownloadClickListener(View.OnClickListener listener) {
        game_download.setOnClickListener(listener);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
