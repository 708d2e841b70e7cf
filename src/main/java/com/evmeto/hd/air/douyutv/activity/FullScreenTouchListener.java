/*
 * On any touch in full screen, resets the idle counter, hides the top panel and the bottom switch
 * layout, and sets hotWordShowing by device type.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.MotionEvent;
import android.view.View;

import com.evmeto.hd.air.douyutv.R;
import com.evmeto.hd.air.douyutv.util.DeviceUtils;

class FullScreenTouchListener implements View.OnTouchListener {

    final RoomActivity.FullScreenContext owner;

    FullScreenTouchListener(RoomActivity.FullScreenContext owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.activity.pendingState = 0;

        // Window flags are updated with false on every device except Dm1001 ones.
        if (!DeviceUtils.isDm1001Device()) {
            RoomActivity.setFullScreenWindowFlags(owner.activity, false);
        }

        owner.activity.currentPlayContext.getPanel("top").setVisibility(View.GONE);
        owner.activity.currentPlayContext.getPanel("bottom").findViewById(R.id.switch_layout).setVisibility(View.GONE);

        boolean ret = true;
        // The TV check comes first, so a device that matches both checks is treated as TV; only TV
        // consumes the touch, and hot words show only on devices that match neither.
        if (DeviceUtils.isTvDevice()) {
            owner.activity.hotWordShowing = false;
        } else if (DeviceUtils.isDm1001Device()) {
            ret = false;
            owner.activity.hotWordShowing = false;
        } else {
            ret = false;
            owner.activity.hotWordShowing = true;
        }

        return ret;
    }
}
