/*
 * Stores each speed value reported by the player in networkRetryCount, overwriting the previous
 * value.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.youku.uplayer.OnNetworkSpeedListener;

class NetworkSpeedListener implements OnNetworkSpeedListener {

    final RoomActivity activity;

    NetworkSpeedListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSpeedUpdate(int speed) {
        activity.networkRetryCount = speed;
    }
}
