/*
 * Focus listener that does nothing on any focus change; it only keeps a reference to its
 * FullScreenContext.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.view.View;

class FullScreenEmptyFocusListener implements View.OnFocusChangeListener {

    final RoomActivity.FullScreenContext owner;

    FullScreenEmptyFocusListener(RoomActivity.FullScreenContext owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
    }
}
