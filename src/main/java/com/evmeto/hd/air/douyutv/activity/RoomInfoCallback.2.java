package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.callback.RoomBeanCallback;

class RoomInfoCallback extends RoomBeanCallback {

    final RoomActivity activity;

    RoomInfoCallback(RoomActivity activity) {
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
    public void onSuccess(RoomBean result) {
        super.onSuccess(result);
        // A null result keeps the previous roomBean.
        if (result != null) {
            activity.roomBean = result;
        }

        // States "2" and "0" post the not-live notice; message 0x8 is still sent afterwards.
        if ("2".equals(activity.roomBean.getState()) || "0".equals(activity.roomBean.getState())) {
            activity.getWindow().getDecorView().post(new RoomNotLiveRunnable(this));
        }

        activity.uiHandler.sendEmptyMessage(0x8);
    }

    @Override
    public void onFailure(String request) {
        super.onFailure(request);
    }
}
