/*
 * Shows the room-not-live toast, hides the loading indicator and leaves the room through
 * back(null).
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

class RoomNotLiveRunnable implements Runnable {

    final RoomInfoCallback owner;

    RoomNotLiveRunnable(RoomInfoCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.toastUtils.show("该直播间未开播！");
        owner.activity.loadingIndicator.setVisibility(View.GONE);
        owner.activity.back(null);
    }
}
