/*
 * Stores the send cooldown reported by the server and starts the countdown timer only when it is
 * positive; a non-numeric cdtime makes parseInt throw.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.danmaku.DanmuSendResponseCallback;
import com.evmeto.hd.air.douyutv.danmaku.bean.DanmuSendResponseBean;

class DanmakuSendResponseHandler implements DanmuSendResponseCallback {

    final RoomActivity activity;

    DanmakuSendResponseHandler(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(DanmuSendResponseBean response) {
        activity.danmakuCooldown = Integer.parseInt(response.getCdtime());
        if (activity.danmakuCooldown > 0) {
            activity.startClockTimer();
        }
    }
}
