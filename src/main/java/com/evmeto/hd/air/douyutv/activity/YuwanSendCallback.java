/*
 * Posts each send result to the window's decor view, so YuwanSendResultRunnable updates the button
 * and balance on the main thread.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.danmaku.SendYuWanCallback;
import com.evmeto.hd.air.douyutv.danmaku.bean.YuwanBean;

class YuwanSendCallback implements SendYuWanCallback {

    final RoomActivity activity;

    YuwanSendCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(YuwanBean bean) {
        activity.getWindow().getDecorView().post(new YuwanSendResultRunnable(this, bean));
    }
}
