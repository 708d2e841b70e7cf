/*
 * While volumeUpdating is set, applies each bar change as the new volume level, reading the value
 * from the bar itself; changes made while the flag is off are ignored.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.widget.SeekBar;

class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    final RoomActivity activity;

    VolumeSeekListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (activity.volumeUpdating) {
            RoomActivity.setVolumeLevel(activity, seekBar.getProgress());
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
