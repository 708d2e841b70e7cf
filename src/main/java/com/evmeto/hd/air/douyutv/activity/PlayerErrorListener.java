/*
 * On a player error, marks playback as stopped, bumps pendingSeekPosition and reinitializes the
 * player for the current room; returning false lets MediaPlayer go on to call its completion
 * listener.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.media.MediaPlayer;

import com.evmeto.hd.air.douyutv.util.LogUtil;

class PlayerErrorListener implements MediaPlayer.OnErrorListener {

    final RoomActivity activity;

    PlayerErrorListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.d("RoomActivity", "onError:" + what + extra);
        activity.isPlaying = false;
        activity.pendingSeekPosition += 1;

        RoomActivity.initPlayer(activity, activity.roomBean.getId());
        return false;
    }
}
