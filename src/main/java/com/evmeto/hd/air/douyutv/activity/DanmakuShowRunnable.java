/*
 * Run on uiHandler after a danmaku connection, it reveals the danmaku view only when the layout is
 * visible, the activity is full screen and the view exists.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

import com.evmeto.hd.air.douyutv.util.LogUtil;

class DanmakuShowRunnable implements Runnable {

    final DanmakuEventCallback owner;

    DanmakuShowRunnable(DanmakuEventCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.activity.layoutVisible && owner.activity.isFullScreen && owner.activity.danmakuSV != null) {
            LogUtil.d("RoomActivity", "show");
            owner.activity.danmakuSV.setVisibility(View.VISIBLE);
            // The saved position is applied again before show(), so the view appears in its
            // configured layout.
            RoomActivity.setDanmakuLayout(this.owner.activity, this.owner.activity.config.getDanmakuPosition());

            owner.activity.danmakuSV.show();
        }
    }
}
