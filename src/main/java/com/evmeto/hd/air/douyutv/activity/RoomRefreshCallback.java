/*
 * Handles the refreshed room lookup started by RoomRefreshRunnable, replacing the activity's
 * roomBean and leaving the room when its state is "2".
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.bean.RoomBean;
import com.evmeto.hd.air.douyutv.callback.RoomBeanCallback;

class RoomRefreshCallback extends RoomBeanCallback {

    final RoomRefreshRunnable owner;

    RoomRefreshCallback(RoomRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void onFinish() {
        super.onFinish();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onSuccess(RoomBean roomBean) {
        super.onSuccess(roomBean);
        // A null result leaves the previous roomBean in place.
        if (roomBean == null) {
            return;
        }

        this.owner.activity.roomBean = roomBean;

        // The state is read from the newly stored bean, so the refreshed room stays in place even
        // as the activity closes.
        if ("2".equals(owner.activity.roomBean.getState())) {
            owner.activity.toastUtils.show("直播间已关闭..");
            owner.activity.back(null);
        }
    }

    @Override
    public void onError(String msg) {
        super.onError(msg);
    }
}
