/*
 * Shows one advertisement as a single image loaded from the item's URL.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.net.Uri;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.quamedor.easyapp.injection.annotations.InjectView;
import com.quamedor.easyapp.swipe.recyclerview.RecyclerHolder;

import tv.douyu.model.bean.HomeAdvertise;

public class HomeAdvertiseHolder extends RecyclerHolder<HomeAdvertise> {
    @InjectView
    SimpleDraweeView advertisebean_image;

    public HomeAdvertiseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setItem(HomeAdvertise advertiseBean) {
        // No tag or listener is set here. Uri.parse throws on a null string, so each item needs a
        // URL.
        advertisebean_image.setImageURI(Uri.parse(advertiseBean.getUrl()));
    }
}
