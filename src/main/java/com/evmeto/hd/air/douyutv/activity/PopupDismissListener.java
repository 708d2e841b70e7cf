package com.evmeto.hd.air.douyutv.activity;

import android.widget.PopupWindow;

/**
 * Forwards each popup dismissal to the activity's noOpHook.
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    final RoomActivity activity;

    PopupDismissListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.noOpHook();
    }
}
