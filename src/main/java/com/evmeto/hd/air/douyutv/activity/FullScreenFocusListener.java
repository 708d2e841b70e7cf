/*
 * Any focus change, gained or lost, resets pendingState, the idle counter that
 * PlayPanelWatchdogRunnable increments each second.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

class FullScreenFocusListener implements View.OnFocusChangeListener {

    final RoomActivity.FullScreenContext owner;

    FullScreenFocusListener(RoomActivity.FullScreenContext owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        owner.activity.pendingState = 0;
    }
}
