/*
 * Binds an AdvertiseBean to one image cell: setItem only tags the row view with the bean's hash
 * code, and loadImage requests the bean's URL into the ImageView, with loading_16x9 and retry_16x9
 * set as its loading and retry images.
 */
package com.evmeto.hd.air.douyutv.wrapper.holder;

import android.view.View;
import android.widget.ImageView;

import com.evmeto.hd.air.douyutv.R;
import com.quamedor.easyapp.frameworks.recyclerview.RecyclerHolder;
import com.quamedor.easyapp.helpers.LoaderHelper;

import tv.douyu.model.bean.AdvertiseBean;

public class AdvertiseBeanHolder extends RecyclerHolder<AdvertiseBean> {

    private ImageView advertisebean_image;

    public AdvertiseBeanHolder(View itemView) {
        super(itemView);
        advertisebean_image = (ImageView) itemView.findViewById(R.id.advertisebean_image);
    }

    @Override
    public void setItem(AdvertiseBean displayData) {
        itemView.setTag(displayData.hashCode());
    }

    @Override
    public void loadImage(AdvertiseBean displayData) {
        LoaderHelper.makeImageExecutor().request(displayData.getUrl()).imageView(advertisebean_image).loadingImageId(R.drawable.loading_16x9).retryImageId(R.drawable.retry_16x9).execute(null);
    }
}
