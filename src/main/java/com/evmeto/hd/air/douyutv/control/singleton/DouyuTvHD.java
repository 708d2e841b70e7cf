/*
 * Application singleton that extends DouyuTv and, after the base setup in super.onCreate,
 * registers app keys and secrets for three share providers with ShareUtil.
 */
package com.evmeto.hd.air.douyutv.control.singleton;

import tv.douyu.danmaku.ShareUtil;
import tv.douyu.singleton.DouyuTv;

public class DouyuTvHD extends DouyuTv {
    /**
     * Each KEY/VALUE pair is passed to ShareUtil as one provider's id and secret in onCreate.
     */
    public static final String TENCENT_KEY = "YOUR_TENCENT_APP_ID";
    public static final String TENCENT_VALUE = "YOUR_TENCENT_APP_SECRET";
    public static final String WEIBO_KEY = "YOUR_WEIBO_APP_KEY";
    public static final String WEIBO_VALUE = "YOUR_WEIBO_APP_SECRET";
    public static final String WEIXIN_KEY = "YOUR_WEIXIN_APP_ID";
    public static final String WEIXIN_VALUE = "YOUR_WEIXIN_APP_SECRET";

    @Override
    public void onCreate() {
        super.onCreate();

        ShareUtil.setQqZoneConfig(TENCENT_KEY, TENCENT_VALUE);
        ShareUtil.setWeixinConfig(WEIXIN_KEY, WEIXIN_VALUE);
        ShareUtil.setSinaWeiboConfig(WEIBO_KEY, WEIBO_VALUE);
    }
}
