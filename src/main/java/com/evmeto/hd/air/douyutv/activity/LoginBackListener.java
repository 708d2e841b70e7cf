/*
 * After login, refreshes the user info and follow state, then reconnects the danmaku client; a
 * server is chosen between disconnect and connect, so the new connection uses it.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.dialog.UserInfoFragment;

class LoginBackListener implements UserInfoFragment.OnLoginBack{

    final RoomActivity activity;

    LoginBackListener(final RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginBack() {
        activity.refreshUserInfo();
        activity.checkFollowStatus();
        activity.danmakuClient.disconnect();
        activity.selectDanmakuServer();
        activity.danmakuClient.connect();
    }
}
