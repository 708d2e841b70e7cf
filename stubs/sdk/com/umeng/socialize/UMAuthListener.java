/*
 * Stand-in for the Umeng share SDK, which is not served: the authorisation callback, with exactly
 * the three methods the app implements.
 */
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public interface UMAuthListener {
    void onCancel(SHARE_MEDIA platform, int action);

    void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data);

    void onError(SHARE_MEDIA platform, int action, Throwable t);
}
