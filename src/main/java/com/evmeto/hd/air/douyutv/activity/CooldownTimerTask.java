/*
 * Counts the danmaku send cooldown down by one per run; on reaching zero or below it clamps to
 * zero, cancels the shared timer and clears the activity's reference to it.
 */
package com.evmeto.hd.air.douyutv.activity;

import java.util.TimerTask;

class CooldownTimerTask extends TimerTask {

    final RoomActivity activity;

    CooldownTimerTask(RoomActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        activity.danmakuCooldown--;
        if (activity.danmakuCooldown <= 0) {
            activity.danmakuCooldown = 0;
            activity.timer.cancel();
            activity.timer = null;
        }
    }
}
