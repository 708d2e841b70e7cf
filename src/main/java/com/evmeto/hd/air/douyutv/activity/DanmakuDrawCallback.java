/*
 * Hooks the danmaku view's draw cycle: once prepared it starts the view, and every timer update
 * stores the current millisecond position in playbackTime.
 */
package com.evmeto.hd.air.douyutv.activity;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

class DanmakuDrawCallback implements DrawHandler.Callback {

    final RoomActivity activity;

    DanmakuDrawCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void prepared() {
        activity.danmakuSV.start();
    }

    @Override
    public void updateTimer(DanmakuTimer timer) {
        activity.playbackTime = timer.currMillisecond;
    }
}
