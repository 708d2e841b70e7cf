/*
 * Mirrors system volume broadcasts into the volume bar, ignoring them while volumeAdjusted is set
 * during a drag.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class VolumeChangeReceiver extends BroadcastReceiver {

    final RoomActivity activity;

    VolumeChangeReceiver(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!activity.volumeAdjusted) {
            String action = intent.getAction();
            if ("android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                // A missing stream type defaults to 5, which fails the check below, so such
                // intents are skipped.
                final int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 5);
                // Only listen to STREAM_MUSIC volume.
                if (streamType == 3) {
                    int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
                    // Scales to 0-100 with integer division, so volume 7 of a maxVolume of 15
                    // gives 46; maxVolume must be nonzero.
                    activity.volumeLevel = (volume * 100) / activity.maxVolume;
                    activity.updateVolumeBar();
                }
            }
        }
    }
}
