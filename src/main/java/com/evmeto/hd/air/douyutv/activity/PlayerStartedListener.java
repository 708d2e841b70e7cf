package com.evmeto.hd.air.douyutv.activity;

import com.youku.uplayer.UVideoView;

/**
 * Tells the activity that playback has started by calling onPlayerReady.
 */
class PlayerStartedListener implements UVideoView.OnPlayerListener {

    final RoomActivity activity;

    PlayerStartedListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStarted() {
        activity.onPlayerReady();
    }
}
