/*
 * A single-method listener that receives each incoming GiftBean.
 */
package com.evmeto.hd.air.douyutv.danmaku;

import com.evmeto.hd.air.douyutv.danmaku.bean.GiftBean;

/**
 * 每次收到“礼物的时效”，触发的逻辑。
 */
public interface OnGiftTimeRecvCallback {
    void onGiftTimeReceived(final GiftBean giftBean);
}
