/*
 * Stand-in for the Umeng share SDK, which is not served: the image of a share. The stand-in's
 * share dialog shows no image.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    public UMImage(Context context, String url) {
    }
}
