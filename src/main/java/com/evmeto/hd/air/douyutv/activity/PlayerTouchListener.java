/*
 * Resets the idle counter on every touch, asks for the brightness and volume bars to be hidden
 * when a finger lifts, then passes the event to the gesture and scale detectors.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.MotionEvent;
import android.view.View;

class PlayerTouchListener implements View.OnTouchListener {

    final RoomActivity activity;

    PlayerTouchListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.pendingState = 0;
        switch (event.getAction() & 0xff) {
            case 1:
                activity.sendBrightnessVolumeHide();
                break;
        }
        // If the gesture detector consumes the event, the scale detector is skipped; the touch
        // counts as handled when either detector consumes it.
        if ((activity.gestureDetector == null || !activity.gestureDetector.onTouchEvent(event)) &&
                (activity.scaleDetector == null || !activity.scaleDetector.onTouchEvent(event))) {
            return false;
        }

        return true;
    }
}
