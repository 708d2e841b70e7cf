/*
 * Turns each player position update into message 34 for uiHandler; arg1 is 0 when the position
 * equals the last one stored in playerRetryCount.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.os.Message;

import com.youku.uplayer.OnCurrentPositionUpdateListener;

class PositionUpdateListener implements OnCurrentPositionUpdateListener {

    final RoomActivity activity;

    PositionUpdateListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCurrentPositionUpdate(int arg0) {
        Message uiMessage = new Message();
        uiMessage.what = 34;
        // an unchanged position means playback is stalled
        if (activity.playerRetryCount == arg0) {
            uiMessage.arg1 = 0;
        } else {
            uiMessage.arg1 = 1;
        }
        activity.uiHandler.sendMessage(uiMessage);
        // The position is stored after sending, so the next update compares against it: 500
        // followed by 500 sends arg1 0.
        activity.playerRetryCount = arg0;
    }
}
