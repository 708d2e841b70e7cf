/*
 * Stand-in for the Umeng share SDK, which is not served. An authorisation reports on the main
 * thread the account that the stand-in web API knows for the platform: uid (and unionid)
 * "qq-10001", "weibo-10001" or "weixin-10001", access token "token-qq", "token-weibo" or
 * "token-weixin". Other platforms report an error.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public static UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }

        return instance;
    }

    public void doOauthVerify(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
        final String provider = platform == SHARE_MEDIA.QQ ? "qq" : (platform == SHARE_MEDIA.SINA ? "weibo" : (platform == SHARE_MEDIA.WEIXIN ? "weixin" : null));

        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (provider == null) {
                    listener.onError(platform, 0, new UnsupportedOperationException(platform + " has no login"));
                } else {
                    Map<String, String> data = new HashMap<>();

                    data.put("uid", provider + "-10001");
                    data.put("openid", provider + "-10001");
                    data.put("unionid", provider + "-10001");
                    data.put("access_token", "token-" + provider);
                    listener.onComplete(platform, 0, data);
                }
            }
        });
    }

    /**
     * The stand-in starts no other activity, so there is no result to take.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
