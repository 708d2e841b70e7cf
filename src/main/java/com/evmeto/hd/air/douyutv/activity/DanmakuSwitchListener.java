package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.view.UISwitch;

class DanmakuSwitchListener implements UISwitch.OnChangedListener {

    final RoomActivity activity;

    DanmakuSwitchListener(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onChanged(boolean checked) {
        // The state is written to config first; danmakuEnabled then decides whether new danmaku show.
        activity.config.setSwitchState(checked);
        activity.danmakuEnabled = checked;
    }
}
