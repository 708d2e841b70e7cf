/*
 * When the user lifts off the vertical brightness bar, clears brightnessAdjusted so
 * BrightnessObserver resumes copying system brightness into the bar.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.view.VerticalSeekBar;

class BrightnessTrackingListener implements VerticalSeekBar.OnTrackingTouchListener {

    final RoomActivity activity;

    BrightnessTrackingListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStartTrackingTouch() {
    }

    @Override
    public void onStopTrackingTouch() {
        activity.brightnessAdjusted = false;
    }
}
