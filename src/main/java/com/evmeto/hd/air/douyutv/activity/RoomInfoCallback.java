package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.callback.RoomBeanCallback;

/**
 * Stores the fetched room on the activity and asks the UI handler to show it.
 */
class RoomInfoCallback extends RoomBeanCallback {

    final RoomActivity activity;

    RoomInfoCallback(final RoomActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onSuccess(RoomBean bean) {
        super.onSuccess(bean);

        // The bean must be assigned before 819 is sent, because the handler reads roomBean.
        activity.roomBean = bean;
        activity.uiHandler.sendEmptyMessage(819);
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }
}
