/*
 * Turns brightness bar progress into a screen brightness fraction, but only while
 * brightnessUpdating is set.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.widget.SeekBar;

class BrightnessSeekListener implements SeekBar.OnSeekBarChangeListener {

    final RoomActivity activity;

    BrightnessSeekListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress 0 is ignored, so the bar never sets brightness to zero; progress 35 gives 0.35.
        if (activity.brightnessUpdating && progress > 0) {
            float brightnessValue = progress / 100.0f;
            activity.changeBrightness(brightnessValue);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
