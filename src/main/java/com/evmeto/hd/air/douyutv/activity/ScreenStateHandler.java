/*
 * Ties the player to screen state: turning the screen off releases the player, and the user
 * unlocking reinitializes it for the current room, with a loading text set first.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.manage.ScreenListener;
import com.evmeto.hd.air.douyutv.util.LogUtil;

class ScreenStateHandler implements ScreenListener.ScreenStateListener {

    final RoomActivity activity;

    ScreenStateHandler(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onUserPresent() {
        LogUtil.d("RoomActivity", "onUserPresent");
        activity.loadingText = "直播视频链接中...";
        RoomActivity.initPlayer(activity, activity.roomBean.getId());
    }

    @Override
    public void onScreenOn() {
        // Screen on by itself only logs, so playback waits for onUserPresent.
        LogUtil.d("RoomActivity", "onScreenOn");
    }

    @Override
    public void onScreenOff() {
        LogUtil.d("RoomActivity", "onScreenOff");
        activity.releasePlayer();
    }
}
