/*
 * Reacts to danmaku connection events by updating the activity's shared flags, which
 * DanmakuReconnectRunnable reads to decide whether to try again. Connect, error and disconnect all
 * clear pendingRestore, which allows the next attempt. Connect also resets pollCount and schedules
 * DanmakuShowRunnable on uiHandler. Incoming danmaku have emot tags stripped before they are added
 * to the local view. A live-status event for this room with status "0" closes the activity.
 */
package com.evmeto.hd.air.douyutv.activity;

import com.evmeto.hd.air.douyutv.danmaku.DanmakuClientCallback;
import com.evmeto.hd.air.douyutv.danmaku.bean.DanmakuBean;
import com.evmeto.hd.air.douyutv.danmaku.bean.LiveStatusBean;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;
import com.evmeto.hd.air.douyutv.util.LogUtil;
import com.evmeto.hd.air.douyutv.util.ValidateUtils;

class DanmakuEventCallback implements DanmakuClientCallback {

    final RoomActivity activity;

    DanmakuEventCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(String msg) {
        LogUtil.d("RoomActivity", "DanmakuClientCallback:" + "onError");

        activity.pendingRestore = false;
        // The drop is reported to uiHandler only while the network is up; otherwise
        // danmakuConnected is left as it was.
        if (activity.networkAvailable) {
            activity.danmakuConnected = false;
            activity.uiHandler.sendEmptyMessage(21845);
        }
    }

    @Override
    public void onConnect(String msg) {
        LogUtil.d("RoomActivity", "onConnect1");

        activity.pendingRestore = false;
        activity.uiHandler.post(new DanmakuShowRunnable(this));
        activity.danmakuConnected = true;
        activity.pollCount = 0;
        // phoneUnverified is true only when the connect message is exactly "1".
        activity.phoneUnverified = "1".equals(msg);
        LogUtil.d("RoomActivity", "onConnect2");
    }

    @Override
    public void onDisconnect() {
        LogUtil.d("tag", "onDisconnect");

        if (activity.danmakuSV != null) {
            activity.danmakuSV.removeAllDanmakus();
        }

        activity.danmakuConnected = false;
        activity.pendingRestore = false;
    }

    @Override
    public void onDanmaku(DanmakuBean bean) {
        // Example: "[emot:a1]hi" becomes "hi", while a message made only of tags becomes empty and
        // is dropped.
        if (ValidateUtils.countMatches("\\[emot:\\w+\\]", bean.getContent()) > 0) {
            bean.setContent(ValidateUtils.removeMatches("\\[emot:\\w+\\]", bean.getContent()));

            if ("".equals(bean.getContent())) return;
        }

        if (!activity.layoutVisible) {
            RoomActivity.postDanmakuMessage(activity, bean);
        }

        // Messages whose nickname equals the stored user nickname are added with the own-message
        // flag true; either way they are shown only when the layout is visible and danmaku are
        // enabled.
        if (bean.getNickName().equals(UserInfoManger.getInstance().getString2("nickname"))) {
            RoomActivity.addLocalDanmaku(activity, bean.getContent(), true,
                    activity.layoutVisible && activity.danmakuEnabled);
            return;
        }

        RoomActivity.addLocalDanmaku(activity, bean.getContent(), false,
                activity.layoutVisible && activity.danmakuEnabled);
    }

    @Override
    public void onLiveStatus(LiveStatusBean bean) {
        String liveStatus = bean.getLiveStatus();

        // If the live room has been closed
        if (bean.getRoomID().equals(activity.roomBean.getId()) && "0".equals(liveStatus)) {
            activity.toastUtils.show("该房间已停止直播！");
            activity.back(null);
        }
    }
}
