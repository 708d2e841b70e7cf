/*
 * Forwards a danmaku send result to uiHandler as message 7, with the result code parsed into arg1,
 * so the handler's thread deals with it; a non-numeric code throws before anything is sent.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.os.Message;

import com.evmeto.hd.air.douyutv.danmaku.DanmukuSendCallback;
import com.evmeto.hd.air.douyutv.danmaku.bean.DanmakuBean;

class DanmakuSendResultCallback implements DanmukuSendCallback {

    final RoomActivity activity;

    DanmakuSendResultCallback(RoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSendResult(DanmakuBean result) {
        Message statusMessage = new Message();
        statusMessage.what = 7;
        statusMessage.arg1 = Integer.parseInt(result.getResCode());
        activity.uiHandler.sendMessage(statusMessage);
    }
}
