/*
 * Keeps the brightness bar in step with system brightness changes, skipping updates while
 * brightnessAdjusted is set during a drag.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.database.ContentObserver;
import android.os.Handler;

class BrightnessObserver extends ContentObserver {

    final RoomActivity activity;

    BrightnessObserver(RoomActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        if (!activity.brightnessAdjusted) {
            activity.brightnessInitialized = false;
            final float currbf = activity.getScreenBrightness();
            // The brightness fraction is scaled to a 0-100 bar value and truncated, so 0.427 gives
            // 42.
            RoomActivity.updateBrightnessBar(activity, (int) (currbf * 100));
        }
    }
}
