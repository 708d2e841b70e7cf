/*
 * Stand-in for the Umeng analytics SDK, which is not served. The SDK reports to the vendor's
 * server when a screen comes to the front and when it leaves it; there is no such server here, so
 * the stand-in records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    /**
     * A screen of the app came to the front.
     */
    public static void onResume(Context context) {
    }

    /**
     * A screen of the app left the front.
     */
    public static void onPause(Context context) {
    }
}
