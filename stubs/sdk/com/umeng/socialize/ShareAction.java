/*
 * Stand-in for the Umeng share SDK, which is not served. open() shows the share as a plain dialog
 * (title, text and link); there is no platform to send it to.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity mActivity;
    private String mTargetUrl;
    private String mText;
    private String mTitle;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public void open() {
        new AlertDialog.Builder(mActivity).setTitle(mTitle).setMessage(mText + "\n" + mTargetUrl).show();
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        return this;
    }

    public ShareAction withTargetUrl(String url) {
        mTargetUrl = url;
        return this;
    }

    public ShareAction withText(String text) {
        mText = text;
        return this;
    }

    public ShareAction withTitle(String title) {
        mTitle = title;
        return this;
    }
}
