/*
 * When the settings popup closes, saves the config changes made while it was open, then calls
 * noOpHook.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.widget.PopupWindow;

class SettingsDismissListener implements PopupWindow.OnDismissListener {

    final RoomActivity activity;

    SettingsDismissListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.config.save();
        activity.noOpHook();
    }
}
