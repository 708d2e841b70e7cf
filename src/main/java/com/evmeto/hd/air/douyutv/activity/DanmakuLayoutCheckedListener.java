/*
 * Maps the chosen danmaku position radio button to a layout code, saves it in config and applies
 * it to the view.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.widget.RadioGroup;

import com.evmeto.hd.air.douyutv.R;

class DanmakuLayoutCheckedListener implements RadioGroup.OnCheckedChangeListener {

    final RoomActivity activity;

    DanmakuLayoutCheckedListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // bottom_rb gives 9, center_rb gives 10, and any other id keeps the default 8.
        int layoutType = 8;
        switch (checkedId) {
            case R.id.bottom_rb:
                layoutType = 9;
                break;
            case R.id.center_rb:
                layoutType = 10;
                break;
            default:
                break;
        }

        activity.config.setDanmakuPosition(layoutType);
        RoomActivity.setDanmakuLayout(activity, layoutType);
    }
}
