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
    public void onSuccess(RoomBean result) {
        super.onSuccess(result);
        // A null result keeps the previous roomBean. The bean must be assigned before 819 is
        // sent, because the handler reads roomBean.
        if (result != null) {
            activity.roomBean = result;
        }

        // States "2" and "0" post the not-live notice; message 0x8 is still sent afterwards.
        if ("2".equals(activity.roomBean.getState()) || "0".equals(activity.roomBean.getState())) {
            activity.getWindow().getDecorView().post(new RoomNotLiveRunnable(this));
        }

        activity.uiHandler.sendEmptyMessage(819);
        activity.uiHandler.sendEmptyMessage(0x8);
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }

    /**
     * RoomBeanCallback reports failures through onError; this overload is kept for callers that
     * report a failed request by its name.
     */
    public void onFailure(String request) {
        onError(request);
    }
}
