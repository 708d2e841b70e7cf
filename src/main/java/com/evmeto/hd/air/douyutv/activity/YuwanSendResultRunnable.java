/*
 * Applies a send result on the main thread: the gift button is re-enabled and its label reset
 * whatever the outcome, then the result code decides what follows.
 */
package com.evmeto.hd.air.douyutv.activity;

import android.os.Message;

import com.evmeto.hd.air.douyutv.danmaku.bean.DanmakuBean;
import com.evmeto.hd.air.douyutv.danmaku.bean.YuwanBean;
import com.evmeto.hd.air.douyutv.manage.UserInfoManger;

class YuwanSendResultRunnable implements Runnable {

    final YuwanSendCallback owner;
    /**
     * Result received by YuwanSendCallback; its getYuwan_r code drives the branches below.
     */
    final YuwanBean bean;

    YuwanSendResultRunnable(YuwanSendCallback owner, YuwanBean bean) {
        this.owner = owner;
        this.bean = bean;
    }

    @Override
    public void run() {
        owner.activity.gift_btn.setEnabled(true);
        owner.activity.gift_btn.setText("赠送");

        // On code "0", the new balance from getYuwan_sb is shown and stored under "gold1", and a
        // DanmakuBean carrying the user's nickname goes to uiHandler as message 0x11111.
        if (this.bean.getYuwan_r().equals("0")) {
            // Successfully sent
            DanmakuBean danmakuBean = new DanmakuBean();
            danmakuBean.setContent("赠送给主播100个鱼丸");
            danmakuBean.setNickName(UserInfoManger.getInstance().getString2("nickname"));

            owner.activity.user_yuwan_txt.setText("鱼丸: " + this.bean.getYuwan_sb());
            owner.activity.userInfoManager.putString2("gold1", this.bean.getYuwan_sb());

            Message msg = new Message();
            msg.what = 0x11111;
            msg.obj = danmakuBean;

            owner.activity.uiHandler.sendMessage(msg);
        } else if (this.bean.getYuwan_r().equals("283")) {
            owner.activity.toastUtils.show("鱼丸不足!");
        } else if (this.bean.getYuwan_r().equals("284")) {
            owner.activity.toastUtils.show("服务器内部异常!");
        } else if (this.bean.getYuwan_r().equals("285")) {
            owner.activity.toastUtils.show("操作超时，服务器繁忙!");
        }
    }
}
