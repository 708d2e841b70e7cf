/*
 * When the user lifts off the vertical volume bar, clears volumeAdjusted so VolumeChangeReceiver
 * again copies system volume into the bar.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.view.VerticalSeekBar;

class VolumeTrackingListener implements VerticalSeekBar.OnTrackingTouchListener {

    final RoomActivity activity;

    VolumeTrackingListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onStopTrackingTouch() {
        activity.volumeAdjusted = false;
    }
}
